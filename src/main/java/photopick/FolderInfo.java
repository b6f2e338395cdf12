/*
 * Holds one folder's name, cover image and photo count. Equality and hashing use only the cover
 * image and the count, so two folders with different names but the same cover and count are equal.
 */
package photopick;

public class FolderInfo {
    public ImageInfo image; //文件夹封面
    public int count = 0; //文件夹中照片的个数
    public String name = ""; //文件夹名称

    public FolderInfo(String name, ImageInfo image, int count) {
        this.name = name;
        this.image = image;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getCoverPath() {
        return image.path;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FolderInfo that = (FolderInfo) o;

        if (count != that.count) return false;
        // image must be non-null here, as it must be in hashCode and getCoverPath.
        return image.equals(that.image);

    }

    @Override
    public int hashCode() {
        int result = image.hashCode();
        result = 31 * result + count;
        return result;
    }
}
