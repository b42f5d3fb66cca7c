/* Stand-in for VersionUpdateLibrary (androidkun, not served here): progress of the update download. */
package androidkun.com.versionupdatelibrary.entity;

import java.io.Serializable;

public class FileBean implements Serializable {
    private final String url;
    private final long length;
    private final long finished;

    public FileBean(String url, long length, long finished) {
        this.url = url;
        this.length = length;
        this.finished = finished;
    }

    public String getUrl() {
        return url;
    }

    public long getLength() {
        return length;
    }

    public long getFinished() {
        return finished;
    }
}
