// Stand-in for a push SDK's received result (the SDK is not served): it holds the payload.
package g8;

public class j1_2 {
    public final i1_2 a;

    public j1_2(i1_2 payload) {
        a = payload;
    }
}
