package com.bridalio.safeq.bridalio_safeq;

public final class R {
    private R() {}

    public static final class color {

        public static final int accent = 0x7f050019;

        public static final int background = 0x7f05001e;

        public static final int black = 0x7f050023;

        public static final int cloud_color_1 = 0x7f050035;

        public static final int cloud_color_2 = 0x7f050036;

        public static final int cloud_color_3 = 0x7f050037;

        public static final int dark_gray = 0x7f050038;

        public static final int function = 0x7f050067;

        public static final int ic_launcher_background = 0x7f05006a;

        public static final int job_item_border = 0x7f05006b;

        public static final int light_gray = 0x7f05006c;

        public static final int nearly_primary = 0x7f0500c2;

        public static final int primary = 0x7f0500c5;

        public static final int white = 0x7f0500e1;

        private color() {}
    }

    public static final class drawable {

        public static final int ic_amogus = 0x7f070066;

        public static final int ic_cirrus = 0x7f070067;

        public static final int ic_close = 0x7f070069;

        public static final int ic_emptyfolder = 0x7f07006a;

        public static final int ic_error_cat = 0x7f07006b;

        public static final int ic_launcher_foreground = 0x7f07006d;

        public static final int ic_login_logo = 0x7f07006e;

        public static final int ic_refresh = 0x7f070073;

        public static final int ic_stratus = 0x7f070074;

        public static final int ic_vector_18 = 0x7f070075;

        public static final int ic_vector_19 = 0x7f070076;

        public static final int ic_vector_20 = 0x7f070077;

        public static final int ic_vector_21 = 0x7f070078;

        public static final int upload_checkmark_animation = 0x7f07009d;

        private drawable() {}
    }

    public static final class mipmap {

        public static final int ic_launcher = 0x7f0c0000;

        public static final int ic_launcher_background = 0x7f0c0001;

        public static final int ic_launcher_foreground = 0x7f0c0002;

        public static final int ic_launcher_round = 0x7f0c0003;

        private mipmap() {}
    }

    public static final class raw {

        public static final int aboutlibraries = 0x7f0e0000;

        public static final int environments = 0x7f0e0001;

        private raw() {}
    }

    public static final class string {

        public static final int a11y_backToJobList = 0x7f0f0000;

        public static final int a11y_back_to_settings = 0x7f0f0001;

        public static final int a11y_job_upload_remove_action = 0x7f0f0002;

        public static final int a11y_job_upload_retry_action = 0x7f0f0003;

        public static final int a11y_settings_button = 0x7f0f0004;

        public static final int acknowledgements = 0x7f0f0021;

        public static final int alternative_info = 0x7f0f0022;

        public static final int alternative_login = 0x7f0f0023;

        public static final int alternative_login_button = 0x7f0f0024;

        public static final int api_endpoint = 0x7f0f0026;

        public static final int app_name = 0x7f0f0027;

        public static final int cancel = 0x7f0f002b;

        public static final int cd_logout_button = 0x7f0f002c;

        public static final int client_id = 0x7f0f0032;

        public static final int converting_job = 0x7f0f0035;

        public static final int disable_certificate = 0x7f0f0039;

        public static final int empty_favorite = 0x7f0f003b;

        public static final int empty_printed = 0x7f0f003c;

        public static final int empty_waiting = 0x7f0f003d;

        public static final int favorite = 0x7f0f0045;

        public static final int generic_job_name = 0x7f0f0046;

        public static final int got_it = 0x7f0f0047;

        public static final int identity_provider = 0x7f0f004a;

        public static final int invalid_send_intent = 0x7f0f004d;

        public static final int job_conversion_error = 0x7f0f004f;

        public static final int job_list_item_uploading = 0x7f0f0050;

        public static final int job_submitted = 0x7f0f0051;

        public static final int job_upload_state_canceled = 0x7f0f0052;

        public static final int job_upload_state_done = 0x7f0f0053;

        public static final int job_upload_state_error = 0x7f0f0054;

        public static final int job_upload_state_preprocessing = 0x7f0f0055;

        public static final int job_upload_state_processing_on_server = 0x7f0f0056;

        public static final int job_upload_state_uploading = 0x7f0f0057;

        public static final int my_print_jobs = 0x7f0f008f;

        public static final int notification_channel_id = 0x7f0f0094;

        public static final int notification_channel_name = 0x7f0f0095;

        public static final int printed = 0x7f0f009d;

        public static final int select_environment = 0x7f0f00a1;

        public static final int settings = 0x7f0f00a3;

        public static final int sign_in = 0x7f0f00a4;

        public static final int text_field_empty = 0x7f0f00a8;

        public static final int text_field_error = 0x7f0f00a9;

        public static final int text_field_invalid_cert = 0x7f0f00aa;

        public static final int text_field_not_reachable = 0x7f0f00ab;

        public static final int unprintable_file = 0x7f0f00ac;

        public static final int unsupported_file_type = 0x7f0f00ad;

        public static final int upload_progress = 0x7f0f00ae;

        public static final int waiting = 0x7f0f00af;

        public static final int welcome_message = 0x7f0f00b0;

        public static final int welcome_text = 0x7f0f00b1;

        private string() {}
    }

    public static final class style {

        public static final int Theme_MyApplication = 0x7f1001d4;

        private style() {}
    }
}
