// Stand-in for the ad service's promoted-app entry (the ad service is not rebuilt here).
package ads;

public class AppInfo {
    public String name;
    public String packageName;
    /** Where the icon is loaded from. */
    public String icon;
}
