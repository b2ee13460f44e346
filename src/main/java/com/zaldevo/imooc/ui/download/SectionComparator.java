/*
 * Sorts download sections by comparing DownloadTask level and then sequence.
 */
package com.zaldevo.imooc.ui.download;

import java.util.Comparator;

import com.zaldevo.base.download.DownloadTask;

class SectionComparator implements Comparator {
    final DownloadSectionsActivity activity;

    SectionComparator(DownloadSectionsActivity downloadSectionsActivity) {
        this.activity = downloadSectionsActivity;
    }

    // Orders by level first, then by sequence.
    public int compareSections(DownloadTask downloadTask, DownloadTask downloadTask2) {
        // For example, level 2 sequence 1 against level 1 sequence 5 gives 1, because level
        // decides first. Equal levels with sequences 3 and 2 also give 1, and equal level and
        // sequence give 0.
        if (downloadTask.getLevel() > downloadTask2.getLevel() || (downloadTask.getLevel() >= downloadTask2.getLevel() && downloadTask.getSequence() > downloadTask2.getSequence())) {
            return 1;
        }
        return (downloadTask.getLevel() >= downloadTask2.getLevel() && downloadTask.getSequence() >= downloadTask2.getSequence()) ? 0 : -1;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareSections((DownloadTask) obj, (DownloadTask) obj2);
    }
}
