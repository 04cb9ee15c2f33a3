/*
 * Loads animation control definitions by id from the configs archive and keeps them in an LRUCache
 * created with 64, keyed by id. Cache calls hold the cache's lock and archive reads hold the
 * archive's lock, never both at once. The three maintenance methods forward to the cache under
 * that same lock.
 */
package com.daldavex.game.config.seqgrouptype;

import com.jagex.core.datastruct.LRUCache;
import com.jagex.io.RsByteBuffer;
import com.daldavex.graphics.animation.control.AnimationControlDefinitions;
import com.daldavex.js5.Js5;
import com.daldavex.js5.Js5ConfigGroup;

public class SeqGroupType {

    public Js5 configsJs5;

    public LRUCache recents = new LRUCache(64);

    public SeqGroupType(Js5 configsJs5) {
		this.configsJs5 = configsJs5;

	}
    /**
     * Returns the definition for the id, loading and decoding it when not cached. The cache lock is
     * not held during the archive read, so lookups are not blocked meanwhile.
     */
    public AnimationControlDefinitions getAnimationControlDefinitions(int id)
    {
        AnimationControlDefinitions result = null;
        synchronized(recents)
        {
            result = (AnimationControlDefinitions)recents.get(id);
        }
        if(null != result)
            return result;
        byte srcBuffer[];
        synchronized(configsJs5)
        {
            srcBuffer = configsJs5.getFile(Js5ConfigGroup.ANIMATION_CONTROL_GROUP.id, id);
        }
        // A missing file still yields a default-constructed definition, which is cached like any
        // other, so later lookups of that id skip the archive.
        result = new AnimationControlDefinitions();
        if(null != srcBuffer)
            result.decode(new RsByteBuffer(srcBuffer));
        synchronized(recents)
        {
            recents.put(result, id);
        }
        return result;
    }

    public void cacheRemoveSoftReferences()
    {
        synchronized(recents)
        {
            recents.removeCacheSoftRefrence();
        }
    }

    public void cacheReset()
    {
        synchronized(recents)
        {
            recents.resetCache();
        }
    }

    public void cacheClean(int count)
    {
        synchronized(recents)
        {
            recents.cleanCache(count);
        }
    }
}
