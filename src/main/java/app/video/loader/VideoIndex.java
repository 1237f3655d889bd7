/*
 * Holds every collection built from one media scan. Six maps hold per-video metadata keyed by file
 * path. rawVideos and videoList hold the built VideoFile objects. pendingFolders groups videos by
 * parent directory during a scan and videosByFolder is its published copy. folders holds the
 * videos of one chosen folder.
 */
package app.video.loader;

import app.model.VideoFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoIndex {
    public HashMap<String, List<VideoFile>> videosByFolder = new HashMap<>();
    public HashMap<String, List<VideoFile>> pendingFolders = new HashMap<>();
    public ArrayList<VideoFile> videoList = new ArrayList<>();
    public ArrayList<VideoFile> rawVideos = new ArrayList<>();
    public List<VideoFile> folders;
    public HashMap<String,Integer> durations = new HashMap<>();
    public HashMap<String,Integer> heights = new HashMap<>();
    public HashMap<String,Integer> ids = new HashMap<>();
    public ArrayList<String> folderNames = new ArrayList<>();
    public ArrayList<String> paths = new ArrayList<>();
    public HashMap<String,Integer> sizes = new HashMap<>();
    public HashMap<String,String> displayNames = new HashMap<>();
    public HashMap<String,Integer> widths = new HashMap<>();
}
