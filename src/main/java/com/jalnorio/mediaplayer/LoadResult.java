/*
 * Outcome of one ranged download, which the stream loader's retry switch acts on.
 */
package com.jalnorio.mediaplayer;

enum LoadResult {
    Success,
    LoadFailed,
    LoadCancel,
    LoadTooSlow
}
