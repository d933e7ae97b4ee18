package com.braradex.braradex.webtv.util;

/** Told by ClearIconsAsyncTask whether the cached menu icons were deleted. */
public interface ClearIconsListener {
    void onIconsCleared(Boolean deleted);
}
