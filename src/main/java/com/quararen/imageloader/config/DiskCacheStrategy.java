package com.quararen.imageloader.config;

/** How ImageLoader caches on disk. */
public enum DiskCacheStrategy {
    /** Both the source data and the transformed result. */
    ALL(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

    public final com.bumptech.glide.load.engine.DiskCacheStrategy glide;

    DiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy glide) {
        this.glide = glide;
    }
}
