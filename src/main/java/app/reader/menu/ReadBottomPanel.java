package app.reader.menu;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.bookread.text.TextViewerActivityBottomAdapter;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.common.ThemeUtil;
import com.tormelin.setting.ReadSettings;

import java.util.List;

/**
 * The reader's bottom panel: the chapter name, the reading-progress bar, the scroll-mode switch,
 * add-to-shelf and listen buttons, and the grid of bottom items (content, day/night, audio,
 * comments, settings). The stub is inflated the first time the panel is shown.
 */
public class ReadBottomPanel {

    /** Progress in this panel is a percent of the book, 0 to 100 with two decimals. */
    private static final int PROGRESS_MAX = 10000;

    /** What the panel shows: the chapter, the bottom items and where the reader is. */
    public static class State {
        public ChapterInfo chapter;
        public List<TextViewerActivityBottomAdapter.BottomItem> items;
        public int pageIndex;
        public String bookId;

        public State() {
        }
    }

    /** What the reader does with the panel. */
    public interface Listener {
        /** The progress bar is dragged to percent. */
        void onProgressChanged(float progress);

        void onBottomItemClick(TextViewerActivityBottomAdapter.BottomItem item);

        void onScrollModeChanged(boolean isChecked);

        /** The panel changed day/night look; the page marks follow it. */
        void onPageStyleChanged();

        /** The progress bar is let go at value percent; the reader goes there. */
        void onFontSizeChanged(float value);

        /** The panel opens: the progress shown is taken from the page read now. */
        void onSaveProgress();

        void onAddToShelf();

        void onAudioClick();
    }

    public final ViewStub stub;
    public View rootView;
    public GridView gridView;
    public TextViewerActivityBottomAdapter adapter;
    public TextView chapterNameView;
    public SeekBar progressBar;
    public CompoundButton scrollSwitch;
    public View addShelfView;
    public View listenView;

    public Listener listener;
    public State state;
    public ChapterInfo chapter;
    public float progress;
    public boolean enabled = true;
    public boolean nightMode;

    public ReadBottomPanel(ViewStub stub) {
        this.stub = stub;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Inflates the stub once and wires its views. */
    public void init() {
        if (rootView != null) {
            return;
        }
        rootView = stub.inflate();
        gridView = (GridView) rootView.findViewById(R.id.bottom_grid);
        chapterNameView = (TextView) rootView.findViewById(R.id.chapter_name);
        progressBar = (SeekBar) rootView.findViewById(R.id.read_progress);
        scrollSwitch = (CompoundButton) rootView.findViewById(R.id.scroll_switch);
        addShelfView = rootView.findViewById(R.id.add_shelf);
        listenView = rootView.findViewById(R.id.read_listen);

        adapter = new TextViewerActivityBottomAdapter(rootView.getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextViewerActivityBottomAdapter.BottomItem item = adapter.getItem(position);
                if (listener != null && item != null && item.enabled) {
                    listener.onBottomItemClick(item);
                }
            }
        });

        progressBar.setMax(PROGRESS_MAX);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onProgressChanged(value / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onFontSizeChanged(seekBar.getProgress() / 100f);
                }
            }
        });

        // Turn mode 2 is up-down scrolling (0 sim, 1 slide, 2 ud, 3 none, as in ReadSettingPanel).
        scrollSwitch.setChecked(ReadSettings.getInstance().getTurnMode() == 2);
        scrollSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onScrollModeChanged(isChecked);
                }
            }
        });

        addShelfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddToShelf();
                }
            }
        });
        listenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAudioClick();
                }
            }
        });
        bind();
    }

    /** Shows what is kept so far. */
    public void bind() {
        if (rootView == null) {
            return;
        }
        if (state != null) {
            adapter.setItems(state.items);
        }
        adapter.notifyDataSetChanged();
        chapterNameView.setText(chapter == null ? "" : chapter.getChapterName());
        progressBar.setProgress(Math.round(progress * 100f));
        ThemeUtil.applyDayNight(rootView, !nightMode);
        applyEnabled();
    }

    /** The chapter and items of the book now open. */
    public void setState(State state) {
        this.state = state;
        if (state.chapter != null) {
            this.chapter = state.chapter;
        }
        bind();
    }

    public void setChapter(ChapterInfo chapterInfo) {
        this.chapter = chapterInfo;
        if (chapterNameView != null) {
            chapterNameView.setText(chapterInfo == null ? "" : chapterInfo.getChapterName());
        }
    }

    /** percent of the book read, 0 to 100. */
    public void setProgress(float readPercent) {
        this.progress = readPercent;
        if (progressBar != null) {
            progressBar.setProgress(Math.round(readPercent * 100f));
        }
    }

    /** The items changed in place (comment count, enabled state): the grid draws them again. */
    public void notifyItemsChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Back on screen: the items are drawn again (night mode may have changed meanwhile). */
    public void refresh() {
        notifyItemsChanged();
    }

    public void setNightMode(boolean isNight) {
        this.nightMode = isNight;
        if (rootView != null) {
            ThemeUtil.applyDayNight(rootView, !isNight);
            adapter.notifyDataSetChanged();
        }
        if (listener != null) {
            listener.onPageStyleChanged();
        }
    }

    /** While disabled (e.g. during loading) the panel takes no input. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        applyEnabled();
    }

    private void applyEnabled() {
        if (rootView == null) {
            return;
        }
        gridView.setEnabled(enabled);
        progressBar.setEnabled(enabled);
        scrollSwitch.setEnabled(enabled);
        addShelfView.setEnabled(enabled);
        listenView.setEnabled(enabled);
    }

    /** Shows (inflating on first use) or hides the panel; on showing, the progress is brought up to date. */
    public void setVisible(boolean visible) {
        if (visible) {
            init();
            rootView.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onSaveProgress();
            }
        } else {
            hide();
        }
    }

    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    /** The reader is gone: input is no longer passed on. */
    public void release() {
        listener = null;
    }
}
