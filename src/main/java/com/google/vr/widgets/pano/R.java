package com.google.vr.widgets.pano;

public final class R {
    public static final class layout {
        public static final int back_button = 2130968632;
        public static final int transition_view = 2130968714;
        public static final int ui_layer = 2130968715;
        public static final int ui_layer_with_portrait_support = 2130968716;
        public static final int ui_view_embed = 2130968717;
    }

    public static final class drawable {
        public static final int ic_settings_48dp = 2130837800;
        public static final int quantum_ic_arrow_back_white_24 = 2130837915;
        public static final int quantum_ic_arrow_downward_white_24 = 2130837916;
        public static final int quantum_ic_arrow_upward_white_24 = 2130837917;
        public static final int quantum_ic_cardboard_white_24 = 2130837918;
        public static final int quantum_ic_fullscreen_white_24 = 2130837919;
        public static final int quantum_ic_info_white_24 = 2130837920;
        public static final int quantum_ic_settings_white_24 = 2130837921;
        public static final int rippleable = 2130837933;
        public static final int transition = 2130838028;
    }
    public static final class string
    {
        public static final int dialog_title = 2131165275;
        public static final int dialog_message_no_cardboard = 2131165273;
        public static final int place_your_phone_into_cardboard = 2131165282;
        public static final int dialog_title_warning = 2131165276;
        public static final int dialog_message_setup = 2131165274;
        public static final int setup_button = 2131165285;
        public static final int cancel_button = 2131165272;
        public static final int go_to_playstore_button = 2131165279;
        public static final int go_to_vr_listeners_settings_button = 2131165280;
        public static final int no_browser_text = 2131165281;
        public static final int back_button_content_description = 2131165271;
        public static final int gvr_vr_mode_component = 2131165332;
        public static final int dialog_vr_core_not_enabled = 2131165277;
        public static final int dialog_vr_core_not_installed = 2131165278;
        public static final int switch_viewer_action = 2131165286;
        public static final int switch_viewer_prompt = 2131165287;
        public static final int place_your_viewer_into_viewer_format = 2131165283;
        public static final int settings_button_content_description = 2131165284;
    }

    public static final class id {
        public static final int control_layout = 2131624386;
        public static final int vr_mode_button = 2131624388;
        public static final int fullscreen_button = 2131624387;
        public static final int back_button = 2131624492;
        public static final int transition_frame = 2131624491;
        public static final int transition_bottom_frame = 2131624496;
        public static final int transition_question_text = 2131624497;
        public static final int transition_switch_action = 2131624499;
        public static final int divider = 2131624498;
        public static final int transition_icon = 2131624494;
        public static final int transition_top_frame = 2131624493;
        public static final int transition_text = 2131624495;
        public static final int ui_back_button = 2131624500;
        public static final int ui_alignment_marker = 2131624501;
        public static final int ui_settings_icon = 2131624502;
        public static final int vrwidget_inner_view = 2131623948;
        public static final int fullscreen_back_button = 2131624517;
    }

    public static final class style {
        public static final int ControlButton = 2131296474;
        public static final int GvrDialogTheme = 2131296387;
        public static final int UiButton = 2131296577;
    }

    public static final class dimen {
        public static final int transition_bottom_bar_height = 2131230746;
        public static final int alignment_marker_margin = 2131230808;
        public static final int alignment_marker_thickness = 2131230809;
        public static final int button_padding = 2131230812;
    }

    public static final class color {
        public static final int white_transparent = 2131493019;
        public static final int alignment_marker_color = 2131492871;
    }
}
