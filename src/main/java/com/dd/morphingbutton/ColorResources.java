/*
 * Holds a flat table of public int constants, one per named color, read through static fields of
 * this class. The values rise with the alphabetical order of the names, but there are gaps between
 * some neighbors. Most fields are compile-time constants. Two fields are blank finals filled in by
 * the static initializer at the end, so callers see them differently, as noted below.
 */
package com.dd.morphingbutton;

/**
 * Declared final so it cannot be subclassed; every field is static, so no instance is needed to
 * read any of them.
 */
public final class ColorResources {
    /**
     * Each field initialized inline like this one is a constant expression, so javac copies the
     * number into every class that reads it; after a value here changes, those readers must be
     * recompiled or they keep the old number.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099788;
    public static final int abc_background_cache_hint_selector_material_light = 2131099789;
    public static final int abc_btn_colored_borderless_text_material = 2131099790;
    public static final int abc_btn_colored_text_material = 2131099791;
    public static final int abc_color_highlight_material = 2131099792;
    public static final int abc_hint_foreground_material_dark = 2131099793;
    public static final int abc_hint_foreground_material_light = 2131099794;
    public static final int abc_input_method_navigation_guard = 2131099795;
    public static final int abc_primary_text_disable_only_material_dark = 2131099796;
    public static final int abc_primary_text_disable_only_material_light = 2131099797;
    public static final int abc_primary_text_material_dark = 2131099798;
    public static final int abc_primary_text_material_light = 2131099799;
    public static final int abc_search_url_text = 2131099800;
    public static final int abc_search_url_text_normal = 2131099801;
    public static final int abc_search_url_text_pressed = 2131099802;
    public static final int abc_search_url_text_selected = 2131099803;
    public static final int abc_secondary_text_material_dark = 2131099804;
    public static final int abc_secondary_text_material_light = 2131099805;
    public static final int abc_tint_btn_checkable = 2131099806;
    public static final int abc_tint_default = 2131099807;
    public static final int abc_tint_edittext = 2131099808;
    public static final int abc_tint_seek_thumb = 2131099809;
    public static final int abc_tint_spinner = 2131099810;
    public static final int abc_tint_switch_track = 2131099811;
    /**
     * Values jump here and at several later names (2131099813 is followed by 2131099817), so the
     * numbers are not a dense run and one cannot be derived from another by adding an offset.
     */
    public static final int accent_material_dark = 2131099812;
    public static final int accent_material_light = 2131099813;
    public static final int background_floating_material_dark = 2131099817;
    public static final int background_floating_material_light = 2131099818;
    public static final int background_material_dark = 2131099819;
    public static final int background_material_light = 2131099820;
    public static final int bright_foreground_disabled_material_dark = 2131099824;
    public static final int bright_foreground_disabled_material_light = 2131099825;
    public static final int bright_foreground_inverse_material_dark = 2131099826;
    public static final int bright_foreground_inverse_material_light = 2131099827;
    public static final int bright_foreground_material_dark = 2131099828;
    public static final int bright_foreground_material_light = 2131099829;
    public static final int button_material_dark = 2131099838;
    public static final int button_material_light = 2131099839;
    public static final int dim_foreground_disabled_material_dark = 2131099883;
    public static final int dim_foreground_disabled_material_light = 2131099884;
    public static final int dim_foreground_material_dark = 2131099885;
    public static final int dim_foreground_material_light = 2131099886;
    public static final int error_color_material_dark = 2131099892;
    public static final int error_color_material_light = 2131099893;
    public static final int foreground_material_dark = 2131099921;
    public static final int foreground_material_light = 2131099922;
    public static final int highlighted_text_material_dark = 2131100205;
    public static final int highlighted_text_material_light = 2131100206;
    public static final int material_blue_grey_800 = 2131100212;
    public static final int material_blue_grey_900 = 2131100213;
    public static final int material_blue_grey_950 = 2131100214;
    public static final int material_deep_teal_200 = 2131100215;
    public static final int material_deep_teal_500 = 2131100216;
    public static final int material_grey_100 = 2131100217;
    public static final int material_grey_300 = 2131100218;
    public static final int material_grey_50 = 2131100219;
    public static final int material_grey_600 = 2131100220;
    public static final int material_grey_800 = 2131100221;
    public static final int material_grey_850 = 2131100222;
    public static final int material_grey_900 = 2131100223;
    /**
     * Blank final, declared without a value and assigned once in the static block, so it is not a
     * constant expression; readers load it at run time after class initialization, and it cannot
     * be used as a switch case label.
     */
    public static final int mb_blue;
    /**
     * Inline constant that sits between its two neighbors: 2131100225 is one above mb_blue
     * (2131100224) and one below mb_gray (2131100226), keeping the ascending order.
     */
    public static final int mb_blue_dark = 2131100225;
    /**
     * Same blank-final pattern as mb_blue; Java requires exactly one assignment before the static
     * initializer finishes, or the class does not compile.
     */
    public static final int mb_gray;
    public static final int notification_action_color_filter = 2131100268;
    public static final int notification_icon_bg_color = 2131100269;
    public static final int primary_dark_material_dark = 2131100282;
    public static final int primary_dark_material_light = 2131100283;
    public static final int primary_material_dark = 2131100284;
    public static final int primary_material_light = 2131100285;
    public static final int primary_text_default_material_dark = 2131100286;
    public static final int primary_text_default_material_light = 2131100287;
    public static final int primary_text_disabled_material_dark = 2131100288;
    public static final int primary_text_disabled_material_light = 2131100289;
    public static final int ripple_material_dark = 2131100293;
    public static final int ripple_material_light = 2131100294;
    public static final int secondary_text_default_material_dark = 2131100296;
    public static final int secondary_text_default_material_light = 2131100297;
    public static final int secondary_text_disabled_material_dark = 2131100298;
    public static final int secondary_text_disabled_material_light = 2131100299;
    public static final int switch_thumb_disabled_material_dark = 2131100300;
    public static final int switch_thumb_disabled_material_light = 2131100301;
    public static final int switch_thumb_material_dark = 2131100302;
    public static final int switch_thumb_material_light = 2131100303;
    public static final int switch_thumb_normal_material_dark = 2131100304;
    public static final int switch_thumb_normal_material_light = 2131100305;
    public static final int tooltip_background_dark = 2131100314;
    public static final int tooltip_background_light = 2131100315;

    static {
        // Runs once when the class is initialized; both assignments must stay, because removing
        // either leaves a blank final unassigned, which is a compile error.
        mb_blue = 2131100224;
        mb_gray = 2131100226;
    }
}
