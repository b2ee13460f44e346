/*
 * Holds the broadcast action name sent with the forum id after a successful reply submit.
 */
package com.zaldevo.imooc.ui.themeforum;

public class ThemeForumConstants {
    public static String themeNumAction = "update_theme_num";
}
