/*
 * Connects TeachActivity's view fields to its inflated layout and later releases them. The
 * constructor looks up each required view by id and assigns it to the activity's field. For the
 * back, help and timetable icons it also keeps the view and installs a click listener that
 * forwards to the activity's onClick. unbind reverses this: it clears the activity's fields, then
 * detaches and drops the three listeners, and it can run only once per binding.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydario.android.meiyutong.R;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

public class TeachActivity_ViewBinding implements Unbinder {
  private TeachActivity target;

  private View viewImgBack;

  private View viewImgCatch;

  private View viewImgMyClassTable;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set;
   * TeachActivity calls ButterKnife.bind only after setContentView.
   */
  public TeachActivity_ViewBinding(TeachActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. A missing id, or a view of another type, fails here with an error
   * that names the field, instead of leaving a null field for later code to trip on.
   */
  public TeachActivity_ViewBinding(final TeachActivity target, View source) {
    this.target = target;

    View view;
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.classLevel = Utils.findRequiredViewAsType(source, R.id.class_level, "field 'classLevel'", TextView.class);
    target.classDate = Utils.findRequiredViewAsType(source, R.id.class_date, "field 'classDate'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.classMyLevel = Utils.findRequiredViewAsType(source, R.id.class_my_level, "field 'classMyLevel'", TextView.class);
    target.classMyData = Utils.findRequiredViewAsType(source, R.id.class_my_date, "field 'classMyData'", TextView.class);
    target.recycler2 = Utils.findRequiredViewAsType(source, R.id.recycler2, "field 'recycler2'", RecyclerView.class);
    target.totalLessonsNum = Utils.findRequiredViewAsType(source, R.id.total_lessons_num, "field 'totalLessonsNum'", TextView.class);
    target.remainCommonLessonsNum = Utils.findRequiredViewAsType(source, R.id.remain_common_lessons_num, "field 'remainCommonLessonsNum'", TextView.class);
    target.remainThemeLessonsNum = Utils.findRequiredViewAsType(source, R.id.remain_theme_lessons_num, "field 'remainThemeLessonsNum'", TextView.class);
    target.imgNoClass = Utils.findRequiredViewAsType(source, R.id.img_no_class, "field 'imgNoClass'", ImageView.class);
    target.tvClassNameThem = Utils.findRequiredViewAsType(source, R.id.tv_class_name_them, "field 'tvClassNameThem'", TextView.class);
    target.tvClassDateThem = Utils.findRequiredViewAsType(source, R.id.tv_class_date_them, "field 'tvClassDateThem'", TextView.class);
    target.tvClassContext = Utils.findRequiredViewAsType(source, R.id.tv_class_context, "field 'tvClassContext'", TextView.class);
    target.imgThemClass = Utils.findRequiredViewAsType(source, R.id.img_them_class, "field 'imgThemClass'", ImageView.class);
    target.tvOrderNumThem = Utils.findRequiredViewAsType(source, R.id.tv_order_num_them, "field 'tvOrderNumThem'", TextView.class);
    target.relatThemContant = Utils.findRequiredViewAsType(source, R.id.relat_them_contant, "field 'relatThemContant'", RelativeLayout.class);
    // Each clickable view is first found as a plain View so the listener can be attached, then
    // cast for the field. It is also kept in this binding so that unbind can remove the listener
    // later.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on an icon does not, for example, open the timetable screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_catch, "field 'imgCatch' and method 'onClick'");
    target.imgCatch = Utils.castView(view, R.id.img_catch, "field 'imgCatch'", ImageView.class);
    viewImgCatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_my_class_table, "field 'imgMyClassTable' and method 'onClick'");
    target.imgMyClassTable = Utils.castView(view, R.id.img_my_class_table, "field 'imgMyClassTable'", ImageView.class);
    viewImgMyClassTable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // No cast is needed because vBg is declared as a plain View.
    target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
  }

  @Override
  public void unbind() {
    // target is set to null before the fields are cleared, so a second unbind call throws instead
    // of running the work again.
    TeachActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassName = null;
    target.classLevel = null;
    target.classDate = null;
    target.recycler = null;
    target.classMyLevel = null;
    target.classMyData = null;
    target.recycler2 = null;
    target.totalLessonsNum = null;
    target.remainCommonLessonsNum = null;
    target.remainThemeLessonsNum = null;
    target.imgNoClass = null;
    target.tvClassNameThem = null;
    target.tvClassDateThem = null;
    target.tvClassContext = null;
    target.imgThemClass = null;
    target.tvOrderNumThem = null;
    target.relatThemContant = null;
    target.imgBack = null;
    target.imgCatch = null;
    target.imgMyClassTable = null;
    target.vBg = null;
    target.scrollView = null;

    // Listeners are removed through the views kept by this binding, because the activity's icon
    // fields are already null at this point.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewImgCatch.setOnClickListener(null);
    viewImgCatch = null;
    viewImgMyClassTable.setOnClickListener(null);
    viewImgMyClassTable = null;
  }
}
