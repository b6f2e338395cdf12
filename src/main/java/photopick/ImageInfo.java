package photopick;

import java.io.File;
import java.io.Serializable;

public class ImageInfo implements Serializable {
    public static final String FILE_PREFIX = "file://";
    public static final String CONTENT_PREFIX = "content://";
    public String path;
    public long photoId;
    public int width;
    public int height;

    public ImageInfo(String path) {
        // The stored path is always prefixed, so comparing it with another pathAddPreFix result
        // works.
        this.path = pathAddPreFix(path);
    }

    public static File getLocalFile(String path) {
        if (isLocalFile(path)) {
            path = path.substring(FILE_PREFIX.length(), path.length());
        }
        return new File(path);
    }

    public static boolean isLocalFile(String path) {
        // path must be non-null, or startsWith throws.
        return path.startsWith(FILE_PREFIX);
    }

    public static String pathAddPreFix(String path) {
        if (path == null) {
            // A null path is treated as empty, so the result is just the file prefix.
            path = "";
        }
        if (path.startsWith(FILE_PREFIX) || path.startsWith(CONTENT_PREFIX)) {
            return path;
        }
        path = FILE_PREFIX + path;
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageInfo imageInfo = (ImageInfo) o;

        // Equality needs all four fields to match, the same fields hashCode combines.
        if (photoId != imageInfo.photoId) return false;
        if (width != imageInfo.width) return false;
        if (height != imageInfo.height) return false;
        return path != null ? path.equals(imageInfo.path) : imageInfo.path == null;

    }

    @Override
    public int hashCode() {
        int result = path != null ? path.hashCode() : 0;
        result = 31 * result + (int) (photoId ^ (photoId >>> 32));
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }

    @Override
    public String toString() {
        return "ImageInfo{" +
                "path='" + path + '\'' +
                ", photoId=" + photoId +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
