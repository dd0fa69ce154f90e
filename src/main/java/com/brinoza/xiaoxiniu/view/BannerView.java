/*
 * Shows a list of images as swipeable pages in a ViewPager, with a row of dots below whose
 * selected dot follows the current page. setImages, setImagesUrl and setImagesRes all end in show,
 * which replaces the shared images list, rebuilds the pages and dots and restarts the auto-play
 * task. That task advances one page per delay and reposts itself. It is started again on attach
 * and removed on detach, so it runs only while the view is in a window. A tap on a page reports
 * its position to the click listener, if one is set.
 */
package com.brinoza.xiaoxiniu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brinoza.xiaoxiniu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally paging banner of images (URLs or drawable ids) loaded with Glide, with one dot per
 * page. With autoPlay and more than one image it moves on every 3 seconds and wraps to the first.
 */
public class BannerView extends FrameLayout {

    /**
     * Delay in milliseconds, both before the first automatic step and between steps.
     */
    private static final long AUTO_PLAY_DELAY = 3000;

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Holds String URLs or Integer drawable ids; the adapter and the auto-play task both read it,
     * and only show replaces its contents.
     */
    private final List<Object> images = new ArrayList<>();
    private boolean autoPlay;
    private OnBannerClickListener onBannerClickListener;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page: with 3 images, from index 2 the next index is (2 + 1) % 3 =
            // 0. startAutoPlay posts this only when there are at least two images.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
            // Reposting keeps the cycle going until removeCallbacks stops it.
            postDelayed(this, AUTO_PLAY_DELAY);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.banner_view_layout, this, true);
        viewPager = findViewById(R.id.banner_vp);
        indicatorLayout = findViewById(R.id.banner_indicator_ll);
        // adapter is a field initializer, which Java runs before this constructor body, so it is
        // already set here.
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Dots are created in page order, so only the dot at the new page's index ends up
                // selected.
                for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                    indicatorLayout.getChildAt(i).setSelected(i == position);
                }
            }
        });
    }

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    public void setImages(List<String> urls) {
        setImagesUrl(urls, true);
    }

    public void setImagesUrl(List<String> urls, boolean autoPlay) {
        // Copies the URLs into a List<Object> so they take the same show path as drawable ids.
        show(new ArrayList<Object>(urls), autoPlay);
    }

    public void setImagesRes(int[] res, boolean autoPlay) {
        List<Object> list = new ArrayList<>();
        for (int id : res) {
            // Autoboxed to Integer, which Glide loads as a drawable resource.
            list.add(id);
        }
        show(list, autoPlay);
    }

    private void show(List<Object> list, boolean autoPlay) {
        this.autoPlay = autoPlay;
        images.clear();
        images.addAll(list);
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and rebuild
        // every page instead of keeping stale ones.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        // 指示器，只有一张图时不显示
        indicatorLayout.removeAllViews();
        // 6 dp in pixels, e.g. 18 px at density 3; each dot is that square, with half of it (9 px)
        // as margin on each side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        // The size check ends the loop at once for zero or one image, leaving no dots.
        for (int i = 0; i < images.size() && images.size() > 1; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(R.drawable.banner_indicator_dot);
            // Matches the reset to page 0 above.
            dot.setSelected(i == 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicatorLayout.addView(dot, params);
        }
        startAutoPlay();
    }

    private void startAutoPlay() {
        // Removing first keeps show and onAttachedToWindow from starting a second chain of posts.
        removeCallbacks(autoPlayTask);
        if (autoPlay && images.size() > 1) {
            postDelayed(autoPlayTask, AUTO_PLAY_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task so it does not keep running while detached.
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(container.getContext()).load(images.get(position)).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerClickListener != null) {
                        // position is the page index captured when the page was created, which is
                        // its index in images.
                        onBannerClickListener.onBannerClick(position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // object is the ImageView returned by instantiateItem, as isViewFromObject expects.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // 数据变化后重建所有页面
            return POSITION_NONE;
        }
    };
}
