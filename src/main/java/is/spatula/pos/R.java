package is.spatula.pos;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int background = 2131034141;

    public static int ic_launcher_background = 2131034166;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_foreground = 2131165277;

    public static int ic_ph_arrow_counter_clockwise = 2131165278;

    public static int ic_ph_arrow_u_up_left = 2131165279;

    public static int ic_ph_arrows_split = 2131165280;

    public static int ic_ph_backspace = 2131165281;

    public static int ic_ph_book_open_text = 2131165282;

    public static int ic_ph_bowl_food = 2131165283;

    public static int ic_ph_caret_down = 2131165284;

    public static int ic_ph_caret_right = 2131165285;

    public static int ic_ph_caret_up = 2131165286;

    public static int ic_ph_cash_register = 2131165287;

    public static int ic_ph_cash_register_fill = 2131165288;

    public static int ic_ph_chart_bar = 2131165289;

    public static int ic_ph_chart_bar_fill = 2131165290;

    public static int ic_ph_check = 2131165291;

    public static int ic_ph_check_circle = 2131165292;

    public static int ic_ph_clock_counter_clockwise = 2131165293;

    public static int ic_ph_clock_counter_clockwise_fill = 2131165294;

    public static int ic_ph_coffee = 2131165295;

    public static int ic_ph_credit_card = 2131165296;

    public static int ic_ph_dots_six_vertical = 2131165297;

    public static int ic_ph_dots_three_vertical = 2131165298;

    public static int ic_ph_download_simple = 2131165299;

    public static int ic_ph_fire = 2131165300;

    public static int ic_ph_fork_knife = 2131165301;

    public static int ic_ph_gear = 2131165302;

    public static int ic_ph_gear_fill = 2131165303;

    public static int ic_ph_gift = 2131165304;

    public static int ic_ph_hand_heart = 2131165305;

    public static int ic_ph_ice_cream = 2131165306;

    public static int ic_ph_info = 2131165307;

    public static int ic_ph_list = 2131165308;

    public static int ic_ph_lock = 2131165309;

    public static int ic_ph_magnifying_glass = 2131165310;

    public static int ic_ph_map_pin = 2131165311;

    public static int ic_ph_minus = 2131165312;

    public static int ic_ph_money = 2131165313;

    public static int ic_ph_moon = 2131165314;

    public static int ic_ph_note_pencil = 2131165315;

    public static int ic_ph_pause = 2131165316;

    public static int ic_ph_pencil_simple = 2131165317;

    public static int ic_ph_percent = 2131165318;

    public static int ic_ph_pizza = 2131165319;

    public static int ic_ph_plus = 2131165320;

    public static int ic_ph_printer = 2131165321;

    public static int ic_ph_receipt = 2131165322;

    public static int ic_ph_receipt_fill = 2131165323;

    public static int ic_ph_shopping_cart_simple = 2131165324;

    public static int ic_ph_spinner_gap = 2131165325;

    public static int ic_ph_squares_four = 2131165326;

    public static int ic_ph_squares_four_fill = 2131165327;

    public static int ic_ph_star = 2131165328;

    public static int ic_ph_star_fill = 2131165329;

    public static int ic_ph_storefront = 2131165330;

    public static int ic_ph_storefront_fill = 2131165331;

    public static int ic_ph_sun = 2131165332;

    public static int ic_ph_table = 2131165333;

    public static int ic_ph_table_fill = 2131165334;

    public static int ic_ph_trash = 2131165335;

    public static int ic_ph_user = 2131165336;

    public static int ic_ph_user_circle = 2131165337;

    public static int ic_ph_warning_circle = 2131165338;

    public static int ic_ph_x = 2131165339;

    public static int ic_ph_x_circle = 2131165340;

    public static int ph_default = 2131165354;

    public static int ph_dessert = 2131165355;

    public static int ph_drink = 2131165356;

    public static int ph_pizza = 2131165357;

    public static int ph_salad = 2131165358;

    public static int ph_side = 2131165359;
  }

  public static final class font {
    private font() {}

    public static int inter_bold = 2131230720;

    public static int inter_medium = 2131230721;

    public static int inter_regular = 2131230722;

    public static int inter_semibold = 2131230723;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131558400;

    public static int ic_launcher_round = 2131558401;
  }

  public static final class raw {
    private raw() {}

    public static int success_check = 2131623936;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131689500;

    public static int pairing_error_generic = 2131689574;

    public static int pairing_error_network = 2131689575;

    public static int pairing_help = 2131689576;

    public static int pairing_hint = 2131689577;

    public static int pairing_subtitle = 2131689578;

    public static int pairing_title = 2131689579;
  }

  public static final class style {
    private style() {}

    public static int Theme_SpatulaPos = 2131755279;
  }

  public static final class xml {
    private xml() {}

    public static int usb_device_filter = 2131886080;
  }
}
