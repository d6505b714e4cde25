package valnetia.app;

public final class LayoutId {
      public static final  int activity_tjs_detail=0x7f0c006d;
      public static final  int item_from=0x7f0c00f0;
      public static final  int layout_sheet_from=0x7f0c0128;
}
