/*
 * Full-width dialog anchored to the bottom of the screen that lists groups by name. showDialog
 * copies the groups into the dialog's own list and shows it. Tapping a row opens AddWatchActivity
 * for that group's id and cancels the dialog, while the outside area, the cancel button and the
 * menu key each dismiss it. The top text and cancel-button visibility are read only in initView,
 * which runs once from onCreate, so they must be set before the first show.
 */
package com.alraren.watch.app.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.main.GroupDb.GroupData;
import com.alraren.watch.app.ui.watch.activity.AddWatchActivity;
import com.alraren.watch.app.utils.L;

import java.util.ArrayList;
import java.util.List;

public class BottomListViewDialog extends BaseDialog {

    private Window window = null;
    private ListView list_view;
    private LinearLayout linearOutside;
    /**
     * Filled in place by showDialog, so the adapter, which reads this same list, sees the new data
     * after notifyDataSetChanged.
     */
    List<GroupData> mGroupDatas = new ArrayList<>();
    public MyAdapter myAdapter;
    private String mTopInfo;
    private TextView topUserText;
    private Button cancelBtn;
    private boolean isCancelBtnVis = true;
    private Context mContext;
    private int mDefaultTextColor,mDefualtBg;

    public BottomListViewDialog(Context context) {
        // The BottomViewDialog style is applied through the constructor, before any content view
        // exists.
        super(context, R.style.BottomViewDialog);
        mContext = context;
        mDefaultTextColor = context.getResources().getColor(R.color.black);
        mDefualtBg= R.drawable.border_white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show(). The layout must be set before initView looks up its
        // views and before windowDeploy changes the window.
        setContentView(R.layout.view_list_dialog_buttom);
        initView();
        windowDeploy();
        setCanceledOnTouchOutside(true);
    }

    /**
     * Sets the window width to the full screen width in pixels and anchors it to the bottom edge,
     * with the bottom_dialog_ani animation.
     */
    public void windowDeploy() {
        window = getWindow(); // 得到对话框
        window.setWindowAnimations(R.style.bottom_dialog_ani); // 设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager windowManager = window.getWindowManager();
        // 获取对话框当前的参值
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        wl.width = screenWidth; // 宽度按屏幕大小
        wl.gravity = Gravity.BOTTOM; // 底部
        window.setAttributes(wl);
    }

    private void initView() {
        L.e("initView");
        linearOutside = (LinearLayout) findViewById(R.id.linearOutside);
        linearOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // The top text view stays in its layout state unless mTopInfo is non-empty at creation
        // time.
        if (!TextUtils.isEmpty(mTopInfo)) {
            topUserText = (TextView) findViewById(R.id.top_user_text);
            topUserText.setVisibility(View.VISIBLE);
            topUserText.setText(mTopInfo);
        }


        list_view = (ListView) findViewById(R.id.list_view);
        myAdapter = new MyAdapter();
        list_view.setAdapter(myAdapter);
        // Each position indexes mGroupDatas directly, which is valid because getCount returns that
        // list's size. The context must be a BaseActivity or the cast throws ClassCastException.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((BaseActivity)mContext).startActivity(AddWatchActivity.createIntent(mContext,  mGroupDatas.get(position).group_id));
                // cancel() rather than dismiss(), so any cancel listener also runs after a group
                // is picked.
                BottomListViewDialog.this.cancel();
            }
        });


        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        // Read once here, so setCancelVis only takes effect when called before the dialog is first
        // created.
        if (isCancelBtnVis)
            cancelBtn.setVisibility(View.VISIBLE);
        else
            cancelBtn.setVisibility(View.GONE);


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomListViewDialog.this.dismiss();
            }
        });

    }


    public void showDialog(List<GroupData> datas) {
        // A null list throws NullPointerException at addAll. Before the first show the adapter
        // does not exist yet, so the refresh is skipped and onCreate's adapter reads the filled
        // list.
        mGroupDatas.clear();
        mGroupDatas.addAll(datas);
        if (myAdapter != null)
            myAdapter.notifyDataSetChanged();
        this.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the menu key's ACTION_DOWN is consumed and closes the dialog; every other key event
        // goes to the default handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            this.dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setCancelVis(boolean b) {
        isCancelBtnVis = b;

    }


    //创建适配器
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mGroupDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mGroupDatas.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is created only for a newly inflated row and stored as its tag. Recycled
            // rows reuse that holder, so getTag below always returns one.
            if(convertView==null){
                //不是缓存的就自己创建
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.listview_item_group_select, parent, false);
                //创建ViewHolder结合的实体类
                ViewHolder holder=new ViewHolder(convertView);

                //绑定标记
                convertView.setTag(holder);

            }

            //包含的数据
            GroupData groupData=mGroupDatas.get(position);
            //赋值
            ViewHolder holder=(ViewHolder) convertView.getTag();
            // Shows only the group's name; the id is read from the same list entry when the row is
            // clicked.
            holder.tv_name.setText(groupData.group_name);

            return convertView;
        }
          class ViewHolder{
              @Bind(R.id.tv_name)
              TextView tv_name;

              ViewHolder(View view) {
                  // Fills tv_name through the generated ViewBinder, so the field is set before
                  // getView uses it.
                  ButterKnife.bind(this, view);
                  }
            }

    }
}
