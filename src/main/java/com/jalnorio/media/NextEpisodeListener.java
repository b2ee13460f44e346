/*
 * Callback interface whose single method receives a View argument.
 */
package com.jalnorio.media;

import android.view.View;

public interface NextEpisodeListener
{
    void playNext(View view);
}
