/*
 * Draws a menu entry made of an icon, a label and a firmware-update badge, and switches the icon
 * and label colour between a selected and an unselected look. Callers pass in the two icon
 * resources through chained setters, then call init or setSelected to paint them. The two label
 * colours are read from resources when the view is built. initListeners defines a touch handler
 * that shows the selected look while the finger is down or moving and the normal look otherwise.
 */
package cn.selnorex.l38t.UI.draw;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.utils.AppLogger;

public class MenuView extends RelativeLayout {
    private RelativeLayout rlMenu;
    private ImageView ivMenuIcon;
    private TextView tvMenuText;
    private ImageView ivFirmwareAvaliable;

    /**
     * These hold drawable resource ids and stay 0 until set. The touch handler and init skip
     * setting the icon while an id is still 0.
     */
    private int drawableSelected;
    private int drawableNotSelected;
    private int colorSelected;
    private int colorNotSelected;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public MenuView(Context context) {
        super(context);
        initView(context);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_menu_view, this, true);
        rlMenu = (RelativeLayout) findViewById(R.id.rl_menu);
        ivMenuIcon = (ImageView) findViewById(R.id.iv_menuIcon);
        tvMenuText = (TextView) findViewById(R.id.tv_menuText);
        ivFirmwareAvaliable = (ImageView) findViewById(R.id.iv_firmware_avaliable);
        if(context.getResources() != null) {
            // If Resources is null, both colours stay 0, which is transparent.
            colorSelected = context.getResources().getColor(R.color.text_on_color);
            colorNotSelected = context.getResources().getColor(R.color.text_off_color);
        }
    }
    private void initListeners(){
        rlMenu.setFocusable(true);
        rlMenu.setFocusableInTouchMode(true);
        rlMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLogger.d("MenuView", event.getAction() + "");
                // ACTION_DOWN and ACTION_MOVE show the pressed look. ACTION_UP, ACTION_CANCEL and
                // any other raw action value restore the normal look.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (drawableSelected > 0) {
                            ivMenuIcon.setImageResource(drawableSelected);
                        }
                        tvMenuText.setTextColor(colorSelected);
                        break;
                    default:
                        if (drawableNotSelected > 0) {
                            ivMenuIcon.setImageResource(drawableNotSelected);
                        }
                        tvMenuText.setTextColor(colorNotSelected);
                        break;
                }
                // Returning false leaves the event unconsumed, so the row's other touch and click
                // handling still receives it.
                return false;
            }
        });

    }

    /**
     * Overrides View.setSelected without calling super, so the view's own selected state is not
     * updated. Unlike init and the touch handler, it sets the icon even when the drawable id is 0.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            ivMenuIcon.setImageResource(drawableSelected);
            tvMenuText.setTextColor(colorSelected);
        } else {
            ivMenuIcon.setImageResource(drawableNotSelected);
            tvMenuText.setTextColor(colorNotSelected);
        }


    }

    /**
     * Only stores the id; the icon changes only when init, setSelected or a touch applies it.
     */
    public MenuView setDrawableSelected(int drawableSelected) {
        this.drawableSelected = drawableSelected;
        return this;
    }

    public MenuView setDrawableNotSelected(int drawableNotSelected) {
        this.drawableNotSelected = drawableNotSelected;
        return this;
    }

    public MenuView setFirmwareAvaliable(boolean isAvaliable){
        if (isAvaliable){
            ivFirmwareAvaliable.setVisibility(VISIBLE);
        }else {
            ivFirmwareAvaliable.setVisibility(GONE);
        }
        return this;
    }

    public MenuView setMenuText(String menuText) {
        tvMenuText.setText("" + menuText);
        return this;
    }
    /**
     * Paints the unselected look. Call it after the drawable setters, because they only store ids.
     */
    public void init(){
        if (drawableNotSelected > 0) {
            ivMenuIcon.setImageResource(drawableNotSelected);
        }
        tvMenuText.setTextColor(colorNotSelected);
    }

}
