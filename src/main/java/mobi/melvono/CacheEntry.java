package mobi.melvono;

import java.io.Serializable;

public class CacheEntry
        implements Serializable {
    private String key;
    private long startTime;
    private long endTime;

    public CacheEntry() {
    }

    public static CacheEntry create(String key, long startTime, long endTime) {
        CacheEntry entry = new CacheEntry();
        entry.key = key;
        entry.startTime = startTime;
        entry.endTime = endTime;
        return entry;
    }

    public String getKey() {
        return this.key;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }
}
