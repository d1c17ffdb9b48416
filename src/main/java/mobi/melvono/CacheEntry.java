package mobi.melvono;

import java.io.Serializable;

public class CacheEntry
        implements Serializable {
    private String key;
    private long startTime;
    private long endTime;

    public CacheEntry() {
    }

    public static CacheEntry create(String paramString, long paramLong1, long paramLong2) {
        CacheEntry localCacheEntry = new CacheEntry();
        localCacheEntry.key = paramString;
        localCacheEntry.startTime = paramLong1;
        localCacheEntry.endTime = paramLong2;
        return localCacheEntry;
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
