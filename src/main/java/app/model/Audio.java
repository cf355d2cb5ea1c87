/*
 * Mutable record of one audio clip: id, title, path, type, position, length, status and the time
 * it was added. The nine-argument constructor runs its inputs through a bit mask and then
 * delegates to the eight-argument one, which assigns the fields directly.
 */
package app.model;

public class Audio{
    public String path;
    public int position;

    public String audioId;
    public String title;
    public int length;

    public String type;
    public int status;

    public long dateAdded;

    public final void setAudioId(String id) {
        this.audioId = id;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Mask 255 sets bits 1 through 128, so every string field becomes empty and every number zero;
     * none of the null or zero arguments here reach the fields.
     */
    public Audio() {
        this(null, null, 0, 0, 0, null,null,0,255);
    }

    public Audio(String id, String title, int position, int length, long dataAdded, String path, String type, int status) {
        this.audioId = id;
        this.title = title;
        this.position = position;
        this.length = length;
        this.dateAdded = dataAdded;
        this.path = path;
        this.type =type;
        this.status =status;
    }

    // 最后一个参数是默认值掩码：对应位被置位时使用默认值
    public Audio(String id, String title, int position, int length, long dataAdded, String path, String type,
                 int status, int i) {
        // For example, mask 6 (2 | 4) gives an empty title and position 0, while id, length,
        // dateAdded, path and status pass through.
        this(((i & 1) != 0) ? "" : id,
                ((i & 2) != 0) ? "" : title,
                ((i & 4) != 0) ? 0 : position,
                ((i & 8) != 0) ? 0 : length,
                ((i & 16) != 0) ? 0 : dataAdded,
                ((i & 32) != 0) ? "" : path,
                (i & 64) == 0 ? null : "",
                ((i & 128) == 0) ? status : 0);

    }

}
