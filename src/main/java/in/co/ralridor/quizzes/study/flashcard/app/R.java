package in.co.ralridor.quizzes.study.flashcard.app;

/**
 * Class containing resource IDs used throughout the application.
 */
public final class R
{
    private R() {}

    public static final class string
    {
        public static final int about = 2131951643;
        public static final int ad_free = 2131951645;
        public static final int add_academic_term_study_program = 2131951646;
        public static final int add_chapter = 2131951647;
        public static final int add_course = 2131951648;
        public static final int add_flashcard = 2131951649;
        public static final int add_study_program = 2131951650;
        public static final int add_study_program_dialog = 2131951651;
        public static final int add_url = 2131951652;
        public static final int add_website_url_link = 2131951653;
        public static final int ads_unit_interstitial = 2131951654;
        public static final int answer = 2131951656;
        public static final int app_name = 2131951657;
        public static final int backup = 2131951659;
        public static final int backup_complete = 2131951660;
        public static final int backup_failed = 2131951661;
        public static final int backup_file_to_directory = 2131951662;
        public static final int camera = 2131951676;
        public static final int cancel = 2131951677;
        public static final int cerulean_blue = 2131951678;
        public static final int chapter = 2131951679;
        public static final int chapter_1 = 2131951680;
        public static final int chapter_added = 2131951681;
        public static final int chapter_arrow = 2131951682;
        public static final int chapter_crypto = 2131951683;
        public static final int chapter_deleted = 2131951684;
        public static final int chapter_name = 2131951685;
        public static final int chapter_updated = 2131951686;
        public static final int chapters = 2131951687;
        public static final int course_arrow = 2131951711;
        public static final int course_deleted = 2131951712;
        public static final int course_name = 2131951713;
        public static final int course_subject_name = 2131951714;
        public static final int dark_mode_on = 2131951715;
        public static final int day_ago = 2131951716;
        public static final int days_ago = 2131951717;
        public static final int decisive_how_to_make_better_choices_in_life_and_work = 2131951718;
        public static final int delete = 2131951719;
        public static final int delete_chapter = 2131951720;
        public static final int delete_chapter_message = 2131951721;
        public static final int delete_course = 2131951722;
        public static final int delete_course_message = 2131951723;
        public static final int delete_flashcard = 2131951724;
        public static final int delete_flashcard_message = 2131951725;
        public static final int delete_study_program = 2131951726;
        public static final int delete_term_message = 2131951727;
        public static final int edit = 2131951728;
        public static final int edit_chapter = 2131951729;
        public static final int edit_course = 2131951730;
        public static final int edit_study_program = 2131951731;
        public static final int email_id = 2131951732;
        public static final int empty_text = 2131951733;
        public static final int engineering = 2131951734;
        public static final int enter_academic_term_program_name = 2131951735;
        public static final int enter_chapter_name = 2131951736;
        public static final int enter_course_name = 2131951737;
        public static final int enter_quiz_question = 2131951738;
        public static final int enter_website_url = 2131951739;
        public static final int error = 2131951740;
        public static final int error_uploading_image = 2131951749;
        public static final int flashcard_deleted = 2131951756;
        public static final int flashcard_updated = 2131951757;
        public static final int flashcard_visited_5_minutes_ago = 2131951758;
        public static final int flashcard_visited_arrow = 2131951759;
        public static final int flashcards = 2131951760;
        public static final int gallery = 2131951761;
        public static final int grade_12th_subject = 2131951762;
        public static final int gunmetel_night = 2131951763;
        public static final int hour_ago = 2131951765;
        public static final int hours_ago = 2131951766;
        public static final int how_to_use_text_editor = 2131951767;
        public static final int image_deleted = 2131951769;
        public static final int invalid_url_path = 2131951771;
        public static final int key_concepts = 2131951773;
        public static final int key_points = 2131951774;
        public static final int main_ideas = 2131951791;
        public static final int main_ideas_key_points_answer = 2131951792;
        public static final int max_line = 2131951815;
        public static final int minute_ago = 2131951816;
        public static final int minutes_ago = 2131951817;
        public static final int month_ago = 2131951818;
        public static final int months_ago = 2131951819;
        public static final int next = 2131951885;
        public static final int no_flashcard = 2131951886;
        public static final int previous = 2131951904;
        public static final int program_added = 2131951905;
        public static final int program_deleted = 2131951906;
        public static final int program_name_eg = 2131951907;
        public static final int program_updated = 2131951908;
        public static final int purchase_cancelled = 2131951909;
        public static final int question = 2131951910;
        public static final int question_1 = 2131951911;
        public static final int rate_this_app_on_google_play = 2131951912;
        public static final int rate_us = 2131951913;
        public static final int remove_ad_restore_purchase = 2131951914;
        public static final int restore = 2131951915;
        public static final int restore_complete = 2131951916;
        public static final int restore_failed = 2131951917;
        public static final int restore_file_from_directory = 2131951918;
        public static final int review = 2131951919;
        public static final int review_36 = 2131951920;
        public static final int save = 2131951928;
        public static final int save_url = 2131951929;
        public static final int science_blue_default = 2131951930;
        public static final int second_ago = 2131951935;
        public static final int seconds_ago = 2131951936;
        public static final int settings = 2131951937;
        public static final int study_programs = 2131951941;
        public static final int successful_order = 2131951942;
        public static final int switch_off_your_device_dark_mode_to_change_theme = 2131951943;
        public static final int text_editor_help_position0 = 2131951944;
        public static final int text_editor_help_position1 = 2131951945;
        public static final int text_editor_help_position2 = 2131951946;
        public static final int text_editor_help_position3 = 2131951947;
        public static final int thankyou_purchase = 2131951948;
        public static final int themes = 2131951949;
        public static final int undo = 2131951961;
        public static final int update = 2131951962;
        public static final int update_flashcard = 2131951963;
        public static final int upgrade = 2131951964;
        public static final int version = 2131951965;
        public static final int what_is_a_block_chain = 2131951967;
        public static final int year_ago = 2131951968;
        public static final int years_ago = 2131951969;
        public static final int your_answer = 2131951970;

        private string() {}
    }

    public static final class array
    {
        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static final int preloaded_fonts = 2130903043;

        private array() {}
    }

    public static final class style
    {
        public static final int ActivityAnimation = 2132017152;
        public static final int Theme_EditFlashcardDialog = 2132017704;
        public static final int Theme_StudyQuizzes = 2132017783;
        public static final int Theme_TextEditorHelpDialog = 2132017784;

        private style() {}
    }

    public static final class font
    {
        public static final int roboto = 2131296256;
        public static final int roboto_condensed_bold = 2131296257;
        public static final int roboto_medium = 2131296258;

        private font() {}
    }

    public static final class color
    {
        public static final int addCourse_dialog_background_color = 2131099675;
        public static final int app_add_dialog_cancel_button_color = 2131099678;
        public static final int app_add_dialog_cancel_button_pressed_color = 2131099679;
        public static final int app_add_dialog_color = 2131099680;
        public static final int app_add_dialog_delete_button_color = 2131099681;
        public static final int app_add_dialog_delete_button_pressed_color = 2131099682;
        public static final int app_add_dialog_edittext_stroke_color = 2131099683;
        public static final int app_add_dialog_notification_text_color = 2131099684;
        public static final int app_add_dialog_pressed_color = 2131099685;
        public static final int app_add_dialog_save_button_color = 2131099686;
        public static final int app_add_dialog_save_button_pressed_color = 2131099687;
        public static final int app_add_year_spinner_dialog_color = 2131099688;
        public static final int app_addyear_activity_color = 2131099689;
        public static final int app_addyear_activity_dark_color = 2131099690;
        public static final int app_addyear_activity_dark_pressed_color = 2131099691;
        public static final int app_counter_text_color = 2131099692;
        public static final int app_dialog_year_cancelButton_color = 2131099693;
        public static final int app_dialog_year_cancelButton_pressed_color = 2131099694;
        public static final int app_dialog_year_deleteButton_color = 2131099695;
        public static final int app_dialog_year_deleteButton_pressed_color = 2131099696;
        public static final int app_flashcardAnswer_activity_background_checked_color = 2131099697;
        public static final int app_flashcardAnswer_checked_checkbox_color = 2131099698;
        public static final int app_flashcard_rvlayout_background_checked_color = 2131099699;
        public static final int app_flashcard_rvlayout_background_checked_pressed_color = 2131099700;
        public static final int app_hint_text_color = 2131099701;
        public static final int app_main_activity_calendar_task_count_color = 2131099702;
        public static final int app_main_activity_calendar_task_count_color1 = 2131099703;
        public static final int app_main_activity_calendar_text_color = 2131099704;
        public static final int app_main_activity_calendar_text_light_color = 2131099705;
        public static final int app_main_activity_color = 2131099706;
        public static final int app_main_activity_icon_text_color = 2131099707;
        public static final int app_main_activity_icon_unselected_text_color = 2131099708;
        public static final int app_main_activity_pressed_color = 2131099709;
        public static final int app_main_activity_pressed_dark_color = 2131099710;
        public static final int app_menu_activity_text_color = 2131099711;
        public static final int app_menu_activity_text_light_color = 2131099712;
        public static final int app_monthtask_activity_color = 2131099713;
        public static final int app_monthtask_activity_pressed_color = 2131099714;
        public static final int app_monthtask_activity_pressed_dark_color = 2131099715;
        public static final int app_monthtask_activity_stroke_color = 2131099716;
        public static final int app_ralridor_icon_blue_color = 2131099717;
        public static final int app_notification_timepicker_button_text_color = 2131099718;
        public static final int app_notification_timepicker_textView_color = 2131099719;
        public static final int app_primary_color = 2131099720;
        public static final int app_primary_variant_color = 2131099721;
        public static final int app_primary_variant_light_color = 2131099722;
        public static final int app_primary_variant_super_light_color = 2131099723;
        public static final int app_rvlayout_background_color = 2131099724;
        public static final int app_rvlayout_background_presentmonth_color = 2131099725;
        public static final int app_rvlayout_background_presentmonth_pressed_color = 2131099726;
        public static final int app_rvlayout_background_pressed_color = 2131099727;
        public static final int app_rvlayout_background_pressed_dark_color = 2131099728;
        public static final int app_rvlayout_text_color = 2131099729;
        public static final int app_rvlayout_text_strike_color = 2131099730;
        public static final int app_secondary_color = 2131099731;
        public static final int app_secondary_variant_color = 2131099732;
        public static final int app_span_checked_light_color = 2131099733;
        public static final int app_span_checked_light_pressed_color = 2131099734;
        public static final int black = 2131099739;
        public static final int c_textEditorHelpActivity_color = 2131099752;
        public static final int c_textEditorHelpActivity_helpDots_color = 2131099753;
        public static final int c_textEditorHelpActivity_helpDots_dark_color = 2131099754;
        public static final int c_textEditorHelpActivity_helpText_color = 2131099755;
        public static final int c_textEditorHelpActivity_pressed_color = 2131099756;
        public static final int cerulean_add_dialog_color = 2131099763;
        public static final int cerulean_add_dialog_delete_button_color = 2131099764;
        public static final int cerulean_add_dialog_delete_button_pressed_color = 2131099765;
        public static final int cerulean_add_dialog_pressed_color = 2131099766;
        public static final int cerulean_add_dialog_save_button_color = 2131099767;
        public static final int cerulean_add_dialog_save_button_pressed_color = 2131099768;
        public static final int cerulean_addyear_activity_color = 2131099769;
        public static final int cerulean_addyear_activity_okButton_color = 2131099770;
        public static final int cerulean_addyear_activity_okButton_pressed_color = 2131099771;
        public static final int cerulean_fab_color = 2131099772;
        public static final int cerulean_fab_dark_color = 2131099773;
        public static final int cerulean_fab_light_color = 2131099774;
        public static final int cerulean_main_activity_calendar_task_count_color = 2131099775;
        public static final int cerulean_main_activity_color = 2131099776;
        public static final int cerulean_main_activity_pressed_color = 2131099777;
        public static final int cerulean_main_activity_pressed_dark_color = 2131099778;
        public static final int cerulean_monthtask_activity_color = 2131099779;
        public static final int cerulean_monthtask_activity_pressed_color = 2131099780;
        public static final int cerulean_monthtask_activity_stroke_color = 2131099781;
        public static final int cerulean_rvlayout_background_color = 2131099782;
        public static final int cerulean_rvlayout_background_presentmonth_color = 2131099783;
        public static final int cerulean_rvlayout_background_presentmonth_pressed_color = 2131099784;
        public static final int cerulean_rvlayout_background_pressed_color = 2131099785;
        public static final int cerulean_rvlayout_background_pressed_dark_color = 2131099786;
        public static final int cerulean_status_bar_color = 2131099787;
        public static final int flashcardAdapterImage_activity_background_color = 2131099845;
        public static final int g_addProjectActivity_datePicker_color = 2131099848;
        public static final int ic_launcher_background = 2131099851;
        public static final int night_about_text_color = 2131100506;
        public static final int night_add_dialog_color = 2131100507;
        public static final int night_add_dialog_delete_button_color = 2131100508;
        public static final int night_add_dialog_delete_button_pressed_color = 2131100509;
        public static final int night_add_dialog_edittext_color = 2131100510;
        public static final int night_add_dialog_save_button_color = 2131100511;
        public static final int night_add_dialog_save_button_pressed_color = 2131100512;
        public static final int night_add_dialog_text_color = 2131100513;
        public static final int night_addyear_activity_color = 2131100514;
        public static final int night_addyear_activity_text_color = 2131100515;
        public static final int night_backbutton_color = 2131100516;
        public static final int night_backbutton_dark_color = 2131100517;
        public static final int night_backbutton_darker_variation_color = 2131100518;
        public static final int night_main_activity_answer_background_color = 2131100519;
        public static final int night_main_activity_answer_color = 2131100520;
        public static final int night_main_activity_answer_foreground_color = 2131100521;
        public static final int night_main_activity_answer_text_color = 2131100522;
        public static final int night_main_activity_calendar_date_color = 2131100523;
        public static final int night_main_activity_calendar_date_count_color = 2131100524;
        public static final int night_main_activity_color = 2131100525;
        public static final int night_main_activity_light_color = 2131100526;
        public static final int night_main_activity_light_pressed_color = 2131100527;
        public static final int night_main_activity_light_text_color = 2131100528;
        public static final int night_main_activity_pressed_color = 2131100529;
        public static final int night_main_activity_pressed_color1 = 2131100530;
        public static final int night_main_activity_today_color = 2131100531;
        public static final int night_main_activity_today_color1 = 2131100532;
        public static final int night_main_activity_today_color2 = 2131100533;
        public static final int night_main_activity_today_dark_color = 2131100534;
        public static final int night_main_activity_today_darker_color = 2131100535;
        public static final int night_radiobutton_color = 2131100536;
        public static final int night_rvlayout_background_color = 2131100537;
        public static final int night_rvlayout_background_pressed_color = 2131100538;
        public static final int night_rvlayout_background_pressed_dark_color = 2131100539;
        public static final int night_rvlayout_background_progressbar_color = 2131100540;
        public static final int night_rvlayout_background_progressbar_dark_color = 2131100541;
        public static final int night_rvlayout_text_color = 2131100542;
        public static final int night_rvlayout_text_dark_color = 2131100543;
        public static final int night_spinner_text_color = 2131100544;
        public static final int night_status_bar_color = 2131100545;
        public static final int night_text_color = 2131100546;
        public static final int night_text_dark_color = 2131100547;
        public static final int night_timepicker_dialog_color = 2131100548;
        public static final int popup_color = 2131100551;
        public static final int popup_icon_color = 2131100552;
        public static final int purple_200 = 2131100561;
        public static final int purple_500 = 2131100562;
        public static final int purple_700 = 2131100563;
        public static final int teal_200 = 2131100576;
        public static final int teal_700 = 2131100577;
        public static final int white = 2131100605;

        private color() {}
    }

    public static final class id
    {
        public static final int btn_settingBackup = 2131361897;
        public static final int btn_settingRateMe = 2131361898;
        public static final int btn_settingRemoveAds = 2131361899;
        public static final int btn_settingRestore = 2131361900;
        public static final int cb_flashcardLayoutChecked = 2131361906;
        public static final int cv_chapterLayoutClick = 2131361943;
        public static final int cv_flashcardLayoutClick = 2131361944;
        public static final int cv_termLayout = 2131361945;
        public static final int divider_setting1 = 2131361967;
        public static final int divider_setting2 = 2131361968;
        public static final int divider_setting3 = 2131361969;
        public static final int divider_setting4 = 2131361970;
        public static final int divider_setting5 = 2131361971;
        public static final int et_addChapterTitle = 2131361995;
        public static final int et_addCourseTitle = 2131361996;
        public static final int et_addFlashcardQuestion = 2131361997;
        public static final int et_addTermTitle = 2131361998;
        public static final int et_editChapterTitle = 2131361999;
        public static final int et_editCourseTitle = 2131362000;
        public static final int et_editFlashcardQuestion = 2131362001;
        public static final int et_editTermTitle = 2131362002;
        public static final int et_flashcardAnswerText = 2131362003;
        public static final int et_flashcardAnswerTextWebUrl = 2131362004;
        public static final int fab_addChapterList = 2131362008;
        public static final int fab_addTermList = 2131362009;
        public static final int fab_chapterAddList = 2131362010;
        public static final int fab_editChapterList = 2131362011;
        public static final int fab_editTermList = 2131362012;
        public static final int fab_flashcardAddList = 2131362013;
        public static final int fab_termAddList = 2131362014;
        public static final int ib_addChapterBackButton = 2131362048;
        public static final int ib_addTermBackButton = 2131362049;
        public static final int ib_addTermHelpButton = 2131362050;
        public static final int ib_chapterBackButton = 2131362051;
        public static final int ib_chapterLayoutEditDelete = 2131362052;
        public static final int ib_courseLayoutEditDelete = 2131362053;
        public static final int ib_editChapterBackButton = 2131362054;
        public static final int ib_editTermBackButton = 2131362055;
        public static final int ib_editTermHelpButton = 2131362056;
        public static final int ib_expandFlashcardAnswerImageBackButton = 2131362057;
        public static final int ib_expandFlashcardAnswerQuestionImageBackButton = 2131362058;
        public static final int ib_expandFlashcardNestedImageBackButton = 2131362059;
        public static final int ib_flashcardAnswerBackButton = 2131362060;
        public static final int ib_flashcardAnswerBold = 2131362061;
        public static final int ib_flashcardAnswerCameraGallery = 2131362062;
        public static final int ib_flashcardAnswerClear = 2131362063;
        public static final int ib_flashcardAnswerColorText = 2131362064;
        public static final int ib_flashcardAnswerHighlighter = 2131362065;
        public static final int ib_flashcardAnswerImageLayout_delete = 2131362066;
        public static final int ib_flashcardAnswerItalic = 2131362067;
        public static final int ib_flashcardAnswerQuestion = 2131362068;
        public static final int ib_flashcardAnswerStrikethrough = 2131362069;
        public static final int ib_flashcardAnswerTextHelpButton = 2131362070;
        public static final int ib_flashcardAnswerUnderline = 2131362071;
        public static final int ib_flashcardAnswerWebsite = 2131362072;
        public static final int ib_flashcardBackButton = 2131362073;
        public static final int ib_flashcardLayoutEditDelete = 2131362074;
        public static final int ib_flashcardLayoutQuestionImage = 2131362075;
        public static final int ib_flashcardNestedImage_delete = 2131362076;
        public static final int ib_settingBackButton = 2131362077;
        public static final int ib_termLayoutArrowExpand = 2131362078;
        public static final int ib_termLayoutEditDelete = 2131362079;
        public static final int ib_termSettingButton = 2131362080;
        public static final int iv_chapterEmptyList = 2131362102;
        public static final int iv_flashcardAnswerImageLayout_image = 2131362103;
        public static final int iv_flashcardAnswerQuestionDialogImage = 2131362104;
        public static final int iv_flashcardEmptyLayout = 2131362105;
        public static final int iv_flashcardNestedImage_image = 2131362106;
        public static final int iv_termEmptyList = 2131362107;
        public static final int iv_textEditorHelpSlideScreen = 2131362108;
        public static final int ll_addChapterActivity = 2131362125;
        public static final int ll_addFlashcardQuestion = 2131362126;
        public static final int ll_addTermActivity = 2131362127;
        public static final int ll_chapterActivity = 2131362128;
        public static final int ll_chapterLayoutClick = 2131362129;
        public static final int ll_courseLayoutClick = 2131362130;
        public static final int ll_editChapterActivity = 2131362131;
        public static final int ll_editFlashcardQuestion = 2131362132;
        public static final int ll_editTermActivity = 2131362133;
        public static final int ll_flashcardActivity = 2131362134;
        public static final int ll_flashcardAnswerActivity = 2131362135;
        public static final int ll_flashcardAnswerSpannedLayout = 2131362136;
        public static final int ll_flashcardLayoutClick = 2131362137;
        public static final int ll_settingActivity1 = 2131362138;
        public static final int ll_settingActivity2 = 2131362139;
        public static final int ll_termActivity = 2131362140;
        public static final int ll_termLayout = 2131362141;
        public static final int ll_termLayoutClickExpand = 2131362142;
        public static final int ll_termLayoutExpand = 2131362143;
        public static final int ll_textEditorHelp_slideScreenDots = 2131362144;
        public static final int popup_addFlashcard_imageCamera = 2131362263;
        public static final int popup_addFlashcard_imageGallery = 2131362264;
        public static final int popup_chapter_delete = 2131362265;
        public static final int popup_chapter_edit = 2131362266;
        public static final int popup_course_delete = 2131362267;
        public static final int popup_course_edit = 2131362268;
        public static final int popup_flashcardAnswer_imageCamera = 2131362269;
        public static final int popup_flashcardAnswer_imageGallery = 2131362270;
        public static final int popup_flashcard_delete = 2131362271;
        public static final int popup_flashcard_edit = 2131362272;
        public static final int popup_flashcardanswerimage_delete = 2131362273;
        public static final int popup_term_delete = 2131362274;
        public static final int popup_term_edit = 2131362275;
        public static final int progressBar_chapterLayoutFlashcardDonePercent = 2131362279;
        public static final int rb_ceruleanBlue = 2131362284;
        public static final int rb_gunmetelNight = 2131362285;
        public static final int rb_scienceBlue = 2131362286;
        public static final int rg_theme = 2131362290;
        public static final int rv_chapterList = 2131362298;
        public static final int rv_courseLayout = 2131362299;
        public static final int rv_flashcardAnswerImageList = 2131362300;
        public static final int rv_flashcardAnswerQuestionDialog = 2131362301;
        public static final int rv_flashcardLayout = 2131362302;
        public static final int rv_flashcardLayoutQuestionImage = 2131362303;
        public static final int rv_termList = 2131362304;
        public static final int sb_flashcardAnswerReviewProgress = 2131362308;
        public static final int ssiv_expandFlashcardAnswerImage_image = 2131362356;
        public static final int ssiv_expandFlashcardAnswerQuestionImage_image = 2131362357;
        public static final int ssiv_expandFlashcardNestedImage_image = 2131362358;
        public static final int tv_addChapterActivity = 2131362428;
        public static final int tv_addChapterTitleCount = 2131362429;
        public static final int tv_addCourseDialog1 = 2131362430;
        public static final int tv_addCourseDialog2 = 2131362431;
        public static final int tv_addCourseList = 2131362432;
        public static final int tv_addCourseTitleCount = 2131362433;
        public static final int tv_addFlashcardQuestion = 2131362434;
        public static final int tv_addFlashcardQuestionCount = 2131362435;
        public static final int tv_addFlashcardQuestionSave = 2131362436;
        public static final int tv_addTermActivity = 2131362437;
        public static final int tv_addTermTitleCount = 2131362438;
        public static final int tv_cancelChapterDelete = 2131362439;
        public static final int tv_cancelCourseDelete = 2131362440;
        public static final int tv_cancelFlashcardDelete = 2131362441;
        public static final int tv_cancelTermDelete = 2131362442;
        public static final int tv_chapterActivity = 2131362443;
        public static final int tv_chapterEmptyList = 2131362444;
        public static final int tv_chapterLayoutFlashcardDoneCount = 2131362445;
        public static final int tv_chapterLayoutNumber = 2131362446;
        public static final int tv_chapterLayoutTitle = 2131362447;
        public static final int tv_chapter_courseTitle = 2131362448;
        public static final int tv_courseLayoutNumber = 2131362449;
        public static final int tv_courseLayoutTitle = 2131362450;
        public static final int tv_deleteChapter = 2131362451;
        public static final int tv_deleteChapterWarning = 2131362452;
        public static final int tv_deleteCourse = 2131362453;
        public static final int tv_deleteCourseWarning = 2131362454;
        public static final int tv_deleteFlashcard = 2131362455;
        public static final int tv_deleteFlashcardWarning = 2131362456;
        public static final int tv_deleteTerm = 2131362457;
        public static final int tv_deleteTermWarning = 2131362458;
        public static final int tv_editChapterActivity = 2131362459;
        public static final int tv_editChapterTitleCount = 2131362460;
        public static final int tv_editCourseDialog1 = 2131362461;
        public static final int tv_editCourseDialog2 = 2131362462;
        public static final int tv_editCourseList = 2131362463;
        public static final int tv_editCourseTitleCount = 2131362464;
        public static final int tv_editFlashcardQuestion = 2131362465;
        public static final int tv_editFlashcardQuestionCount = 2131362466;
        public static final int tv_editFlashcardQuestionSave = 2131362467;
        public static final int tv_editTermActivity = 2131362468;
        public static final int tv_editTermTitleCount = 2131362469;
        public static final int tv_flashcardActivity = 2131362470;
        public static final int tv_flashcardAnswerActivity = 2131362471;
        public static final int tv_flashcardAnswerDialogChapterTitle = 2131362472;
        public static final int tv_flashcardAnswerQuestionDialog = 2131362473;
        public static final int tv_flashcardAnswerQuestionDialogNumber = 2131362474;
        public static final int tv_flashcardAnswerReviewCount = 2131362475;
        public static final int tv_flashcardAnswerTextWebUrlDialog1 = 2131362476;
        public static final int tv_flashcardAnswerTextWebUrlDialog2 = 2131362477;
        public static final int tv_flashcardAnswerTextWebUrlSave = 2131362478;
        public static final int tv_flashcardEmptyLayout = 2131362479;
        public static final int tv_flashcardLayoutQuestion = 2131362480;
        public static final int tv_flashcardLayoutQuestionNumber = 2131362481;
        public static final int tv_flashcardLayoutReviewCount = 2131362482;
        public static final int tv_flashcardLayoutTimeString = 2131362483;
        public static final int tv_flashcard_chapterTitle = 2131362484;
        public static final int tv_settingAbout = 2131362485;
        public static final int tv_settingActivity = 2131362486;
        public static final int tv_settingBackup = 2131362487;
        public static final int tv_settingContact = 2131362488;
        public static final int tv_settingRateMe = 2131362489;
        public static final int tv_settingRemoveAds = 2131362490;
        public static final int tv_settingRestore = 2131362491;
        public static final int tv_settingThemes = 2131362492;
        public static final int tv_settingVersion = 2131362493;
        public static final int tv_termActivity1 = 2131362494;
        public static final int tv_termActivity2 = 2131362495;
        public static final int tv_termEmptyList = 2131362496;
        public static final int tv_termLayoutAddCourse = 2131362497;
        public static final int tv_termLayoutTitle = 2131362498;
        public static final int tv_textEditorHelp_instruction = 2131362499;
        public static final int tv_textEditorHelp_nextButton = 2131362500;
        public static final int tv_textEditorHelp_previousButton = 2131362501;
        public static final int view_flashcardAnswerDivider = 2131362511;
        public static final int view_flashcardLayoutQuestionDivider = 2131362512;
        public static final int view_termLayoutDivider = 2131362515;
        public static final int vp_textEditorHelpSlideScreen = 2131362523;

        private id() {}
    }

    public static final class xml
    {
        public static final int backup_rules = 2132148224;
        public static final int data_extraction_rules = 2132148226;

        private xml() {}
    }

    public static final class drawable
    {
        public static final int app_background_addterm_edittext = 2131230842;
        public static final int app_background_daylist_fragment_addlist = 2131230843;
        public static final int app_background_dialog_adddaylist = 2131230844;
        public static final int app_background_dialog_adddaylist_edittext = 2131230845;
        public static final int app_background_dialog_deleteyear = 2131230846;
        public static final int app_background_dialog_deleteyear_cancelbutton = 2131230847;
        public static final int app_background_dialog_deleteyear_deletebutton = 2131230848;
        public static final int app_background_dialog_savebutton = 2131230849;
        public static final int app_background_flashcard_answer_spannedbutton = 2131230850;
        public static final int app_background_popup_menu = 2131230851;
        public static final int app_background_rvlayout = 2131230852;
        public static final int app_background_rvlayout_cardview = 2131230853;
        public static final int app_background_rvlayout_checkbox = 2131230854;
        public static final int app_background_rvlayout_course_no = 2131230855;
        public static final int app_background_rvlayout_flashcard_addimage = 2131230856;
        public static final int app_background_rvlayout_progressbar = 2131230857;
        public static final int app_background_rvlayout_year_text = 2131230858;
        public static final int app_flashcard_seek_bar_thumb = 2131230859;
        public static final int c_background_button_text_editor_help = 2131230870;
        public static final int c_background_dialog_text_editor = 2131230871;
        public static final int c_background_slidelayout_text_editor_help = 2131230872;
        public static final int cerulean_background_addterm_edittext = 2131230873;
        public static final int cerulean_background_daylist_fragment_addlist = 2131230874;
        public static final int cerulean_background_dialog_adddaylist = 2131230875;
        public static final int cerulean_background_dialog_adddaylist_edittext = 2131230876;
        public static final int cerulean_background_dialog_savebutton = 2131230877;
        public static final int cerulean_background_flashcard_answer_spannedbutton = 2131230878;
        public static final int cerulean_background_rvlayout = 2131230879;
        public static final int cerulean_background_rvlayout_cardview = 2131230880;
        public static final int cerulean_background_rvlayout_course_no = 2131230881;
        public static final int cerulean_background_rvlayout_flashcard_addimage = 2131230882;
        public static final int cerulean_background_rvlayout_progressbar = 2131230883;
        public static final int cerulean_background_rvlayout_year_text = 2131230884;
        public static final int ic_01_cog = 2131230911;
        public static final int ic_02_arrow_back = 2131230912;
        public static final int ic_03_app_blocking = 2131230913;
        public static final int ic_04_rate_review = 2131230914;
        public static final int ic_07_keyboard_arrow_left = 2131230915;
        public static final int ic_08_add = 2131230916;
        public static final int ic_09_check_circle = 2131230917;
        public static final int ic_10_radio_button_unchecked = 2131230918;
        public static final int ic_11_save = 2131230919;
        public static final int ic_14_save_as = 2131230920;
        public static final int ic_15_auto_stories = 2131230921;
        public static final int ic_18_add_box = 2131230922;
        public static final int ic_20_popup_baseline_delete = 2131230923;
        public static final int ic_24_book_education_outline = 2131230924;
        public static final int ic_26_help_center = 2131230925;
        public static final int ic_28_keyboard_arrow_right = 2131230926;
        public static final int ic_29_head_question = 2131230927;
        public static final int ic_30_info = 2131230928;
        public static final int ic_32_article = 2131230929;
        public static final int ic_33_more_vert_24 = 2131230930;
        public static final int ic_39_image = 2131230931;
        public static final int ic_40_popup_pencil_box = 2131230932;
        public static final int ic_43_close_box = 2131230933;
        public static final int ic_44_marker = 2131230934;
        public static final int ic_45_format_underlined = 2131230935;
        public static final int ic_46_format_bold = 2131230936;
        public static final int ic_47_format_strikethrough = 2131230937;
        public static final int ic_48_photo_camera = 2131230938;
        public static final int ic_49_image = 2131230939;
        public static final int ic_50_arrow_down = 2131230940;
        public static final int ic_51_navigate_before = 2131230941;
        public static final int ic_52_card_multiple_outline = 2131230942;
        public static final int ic_53_cancel = 2131230943;
        public static final int ic_54_open_in_new = 2131230944;
        public static final int ic_55_format_color_text = 2131230945;
        public static final int ic_56_format_italic = 2131230946;
        public static final int ic_62_baseline_download = 2131230947;
        public static final int ic_62_database_import = 2131230948;
        public static final int ic_63_baseline_upload = 2131230949;
        public static final int ic_63_database_export = 2131230950;
        public static final int ic_65_home_variant = 2131230951;
        public static final int ic_65_palette = 2131230952;
        public static final int ic_66_text_long = 2131230953;
        public static final int ic_67_image_plus = 2131230954;
        public static final int ic_68_add = 2131230955;
        public static final int ic_69_message_question = 2131230956;
        public static final int ic_70_calendar_clock = 2131230957;
        public static final int ic_launcher_background = 2131230968;
        public static final int ic_launcher_foreground = 2131230969;
        public static final int night_background_addterm_edittext = 2131231040;
        public static final int night_background_daylist_fragment_addlist = 2131231041;
        public static final int night_background_dialog_adddaylist = 2131231042;
        public static final int night_background_dialog_adddaylist_edittext = 2131231043;
        public static final int night_background_dialog_datepicker = 2131231044;
        public static final int night_background_dialog_savebutton = 2131231045;
        public static final int night_background_flashcard_answer_spannedbutton = 2131231046;
        public static final int night_background_rvlayout = 2131231047;
        public static final int night_background_rvlayout_cardview = 2131231048;
        public static final int night_background_rvlayout_course_no = 2131231049;
        public static final int night_background_rvlayout_flashcard_addimage = 2131231050;
        public static final int night_background_rvlayout_progressbar = 2131231051;
        public static final int night_background_rvlayout_year_text = 2131231052;
        public static final int x_background_dialog_addcourse = 2131231091;
        public static final int x_background_dialog_addproject_datepicker = 2131231092;

        private drawable() {}
    }

    public static final class menu
    {
        public static final int i_menu_addedit_flashcardnestedimage_delete = 2131689472;
        public static final int i_menu_addflashcardimage = 2131689473;
        public static final int i_menu_chapter = 2131689474;
        public static final int i_menu_course = 2131689475;
        public static final int i_menu_flashcard = 2131689476;
        public static final int i_menu_flashcardanswer_image = 2131689477;
        public static final int i_menu_flashcardanswerimage_delete = 2131689478;
        public static final int i_menu_term = 2131689479;

        private menu() {}
    }

    public static final class layout
    {
        public static final int activity_add_chapter = 2131558428;
        public static final int activity_add_term = 2131558429;
        public static final int activity_chapter = 2131558430;
        public static final int activity_edit_chapter = 2131558431;
        public static final int activity_edit_term = 2131558432;
        public static final int activity_expand_flashcard_answer_image = 2131558433;
        public static final int activity_expand_flashcard_answer_question_image = 2131558434;
        public static final int activity_expand_flashcard_nested_image = 2131558435;
        public static final int activity_flashcard = 2131558436;
        public static final int activity_flashcard_answer = 2131558437;
        public static final int activity_setting = 2131558438;
        public static final int activity_term = 2131558439;
        public static final int activity_text_editor_help = 2131558440;
        public static final int dialog_add_term = 2131558460;
        public static final int dialog_chapter_delete = 2131558461;
        public static final int dialog_check_nightmode = 2131558462;
        public static final int dialog_course_add = 2131558464;
        public static final int dialog_course_delete = 2131558465;
        public static final int dialog_course_edit = 2131558466;
        public static final int dialog_flashcard_add = 2131558467;
        public static final int dialog_flashcard_anwer_question = 2131558468;
        public static final int dialog_flashcard_delete = 2131558469;
        public static final int dialog_flashcard_edit = 2131558470;
        public static final int dialog_flashcardanswer_url = 2131558471;
        public static final int dialog_term_delete = 2131558472;
        public static final int rvlayout_chapter = 2131558533;
        public static final int rvlayout_course = 2131558534;
        public static final int rvlayout_flashcard = 2131558535;
        public static final int rvlayout_flashcardanswerimage = 2131558536;
        public static final int rvlayout_flashcardanswerquestionimage = 2131558537;
        public static final int rvlayout_flashcardnestedimage = 2131558538;
        public static final int rvlayout_term = 2131558539;
        public static final int slidelayout_text_editor_help = 2131558543;

        private layout() {}
    }

    public static final class mipmap
    {
        public static final int chapter_note1 = 2131755008;
        public static final int chapter_note2 = 2131755009;
        public static final int chapter_note3 = 2131755010;
        public static final int chapter_note4 = 2131755011;
        public static final int ic_launcher = 2131755012;
        public static final int ic_launcher_round = 2131755013;

        private mipmap() {}
    }
}
