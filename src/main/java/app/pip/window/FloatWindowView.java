/*
 * A framed overlay view that sits directly in the WindowManager as a draggable floating player
 * window. The constructor stores the starting x and y, then init sets the background and padding
 * and builds mParams from that position. onInterceptTouchEvent records the press and claims the
 * gesture once the finger moves past the touch slop. onTouchEvent then moves the window by
 * rewriting mParams.x and mParams.y and calling updateViewLayout. viewX and viewY hold the
 * starting position at first, and after a press they hold the touch offset inside the view.
 */
package app.pip.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.player.res.PlayerDrawables;
import app.player.res.PlayerStyles;
import com.yc.video.tool.AppUtils;

@SuppressLint("ViewConstructor")
public class FloatWindowView extends FrameLayout
{
    public WindowManager windowManager;

    /**
     * After ACTION_DOWN these hold the press point inside the view, with the status bar height
     * added to y, so a drag keeps that point under the finger.
     */
    public int viewX;
    public int viewY;
    /**
     * Screen coordinates of the last press, used to measure the drag distance against the touch
     * slop.
     */
    public int downRawX;
    public int downRawY;
    public WindowManager.LayoutParams mParams;

    public FloatWindowView(@NonNull Context context, int x, int y)
    {
        super(context);
        viewX = x;
        viewY = y;
        // viewX and viewY must be assigned before init, because initLayoutParams copies them into
        // mParams.
        init();
    }

    public final void initLayoutParams()
    {
        // 初始化LayoutParams
        windowManager = AppUtils.getWindowManager(getContext()
                .getApplicationContext());

        mParams = new WindowManager.LayoutParams();
        // From Android O, apps can no longer use TYPE_SYSTEM_ALERT for overlays, so
        // TYPE_APPLICATION_OVERLAY is used there instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // 设置图片格式，效果为背景透明
        mParams.format = PixelFormat.TRANSLUCENT;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.windowAnimations = PlayerStyles.FloatWindowAnimation;

        // 调整悬浮窗显示的停靠位置为左侧置顶
        mParams.gravity = Gravity.START | Gravity.TOP;
        // 以屏幕左上角为原点，设置x,y初始值，相对于gravity
        int w = AppUtils.dp2px(
                getContext(), 250);
        mParams.width = w;
        // The height keeps a 16:9 ratio to the 250dp width; e.g. 750 px wide at 3x density gives
        // 6750 / 16 = 421 px high after integer division.
        mParams.height = w * 9 / 16;
        mParams.x = viewX;
        mParams.y = viewY;
    }

    /**
     * 移除显示的浮动窗口
     *
     * @return true 代表移除成功，false代表移除失败
     */
    public boolean removeFromWindow()
    {
        if (windowManager == null) return false;
        // From KitKat, isAttachedToWindow shows whether the view was added. Older versions check
        // the parent, catch any failure from removeViewImmediate, and report true even when
        // nothing was attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            if (isAttachedToWindow())
            {
                windowManager.removeViewImmediate(this);
                return true;
            }
            return false;
        } else
        {
            try
            {
                if (getParent() != null)
                    windowManager.removeViewImmediate(this);
            } catch (Exception e)
            {
                return false;
            }
            return true;
        }
    }

    public final void init()
    {
        // 设置浮动窗口视图的背景
        setBackgroundResource(PlayerDrawables.shape_float_window_bg);
        // 设置视图的四个边的边距
        int margin = AppUtils.dp2px(
                getContext(), 1);
        setPadding(margin, margin, margin, margin);
        initLayoutParams();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean intercept = false;
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                viewX = (int) ev.getX();
                // 纵坐标加上状态栏高度
                viewY = (int) (ev.getY() + AppUtils.getStatusBarHeight(getContext()));
                break;
            case MotionEvent.ACTION_MOVE:
                float xOffset = Math.abs(ev.getRawX() - downRawX);
                float yOffset = Math.abs(ev.getRawY() - downRawY);

                // Only a move beyond the scaled touch slop is claimed, so taps still reach child
                // views; e.g. with a 24 px slop, a 30 px drag is intercepted and a 10 px jitter is
                // not.
                if (xOffset > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || yOffset > ViewConfiguration.get(getContext()).getScaledTouchSlop())
                {
                    intercept = true;
                }
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            int newX = (int) event.getRawX();
            int newY = (int) event.getRawY();
            // The window origin keeps the pressed point under the finger; e.g. a press at (40, 30)
            // with a 60 px status bar gives viewY 90, and a raw move to (500, 800) puts the window
            // at (460, 710).
            mParams.x = newX - viewX;
            mParams.y = newY - viewY;
            windowManager.updateViewLayout(this, mParams);
        }
        return super.onTouchEvent(event);
    }

}
