/*
 * Resource file kinds: ten constants, with MC_OTHER_TYPE at ordinal 0.
 */
package com.zaldevo.base.type;

/**
 * 资源文件类型
 */
public enum FileType {
    MC_OTHER_TYPE,
    MC_PPT_TYPE,
    MC_TXT_TYPE,
    MC_PDF_TYPE,
    MC_DOC_TYPE,
    MC_MUSIC_TYPE,
    MC_VIDEO_TYPE,
    MC_EXE_TYPE,
    MC_XLS_TYPE,
    MC_IMG_TYPE
}
