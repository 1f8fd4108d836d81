/*
 * Builds its whole view tree in code: a full-size layer, hidden at first, holds a tinted backdrop
 * and, above it, a column with a white top bar (back button, query field, voice button, clear
 * button) and a suggestions RecyclerView. showSearch fades the layer in; closeSearch clears the
 * text, suggestions and focus and hides the layer. mIsSearchOpen makes repeated calls to either do
 * nothing. Edits in the field reach onTextChanged, which shows or hides the clear and voice
 * buttons and passes changed text to the OnQueryTextListener. Editor actions submit through
 * onSubmitQuery. The focus overrides send focus to the query field and refuse it while clearFocus
 * runs.
 */
package com.search.material.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * A search bar that covers the toolbar when its menu item is pressed: a back button, the query
 * field, voice and clear buttons, and a list of suggestions below.
 */
public class MaterialSearchView extends FrameLayout implements View.OnClickListener {

    /**
     * Request code for the speech recognizer activity. The view only starts the request, so the
     * host activity must read the result under this code.
     */
    public static final int REQUEST_VOICE = 9999;
    private static final int ANIMATION_DURATION = 400;

    /**
     * Set to true as soon as showSearch starts the fade, not when the fade ends.
     */
    private boolean mIsSearchOpen = false;
    /**
     * True only inside clearFocus, so requestFocus refuses focus that arrives during clearing.
     */
    private boolean mClearingFocus;

    private View mSearchLayout;
    private View mTintView;
    private LinearLayout mSearchTopBar;
    private EditText mSearchSrcTextView;
    private ImageButton mBackBtn;
    private ImageButton mVoiceBtn;
    private ImageButton mEmptyBtn;
    private RecyclerView mSuggestionsRecycler;

    /**
     * The last text seen by onTextChanged, used to skip change callbacks whose text has not
     * changed.
     */
    private CharSequence mOldQueryText;
    private String mVoiceHint;

    private OnQueryTextListener mOnQueryChangeListener;
    private SearchViewListener mSearchViewListener;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        Context context = getContext();
        // 56 dp converted to pixels. The bar buttons are squares of this size.
        int barHeight = dp(56);

        FrameLayout searchLayout = new FrameLayout(context);
        searchLayout.setId(ViewIds.search_layout);
        // Stays hidden until showSearch fades it in.
        searchLayout.setVisibility(GONE);
        mSearchLayout = searchLayout;

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);

        mSearchTopBar = new LinearLayout(context);
        mSearchTopBar.setId(ViewIds.search_top_bar);
        mSearchTopBar.setOrientation(LinearLayout.HORIZONTAL);
        mSearchTopBar.setGravity(Gravity.CENTER_VERTICAL);
        mSearchTopBar.setBackgroundColor(Color.WHITE);

        mBackBtn = barButton(ViewIds.action_up_btn);
        mSearchTopBar.addView(mBackBtn, new LinearLayout.LayoutParams(barHeight, barHeight));

        mSearchSrcTextView = new EditText(context);
        mSearchSrcTextView.setId(ViewIds.searchTextView);
        mSearchSrcTextView.setBackground(null);
        mSearchSrcTextView.setSingleLine(true);
        mSearchSrcTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchSrcTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Width 0 with weight 1 lets the field take all the width the square buttons leave.
        mSearchTopBar.addView(mSearchSrcTextView, new LinearLayout.LayoutParams(0, barHeight, 1f));

        mVoiceBtn = barButton(ViewIds.action_voice_btn);
        mSearchTopBar.addView(mVoiceBtn, new LinearLayout.LayoutParams(barHeight, barHeight));
        mEmptyBtn = barButton(ViewIds.action_empty_btn);
        // Shown by onTextChanged only while the field holds text.
        mEmptyBtn.setVisibility(GONE);
        mSearchTopBar.addView(mEmptyBtn, new LinearLayout.LayoutParams(barHeight, barHeight));
        column.addView(mSearchTopBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mSuggestionsRecycler = new RecyclerView(context);
        mSuggestionsRecycler.setId(ViewIds.suggestion_list);
        mSuggestionsRecycler.setLayoutManager(new LinearLayoutManager(context));
        mSuggestionsRecycler.setVisibility(GONE);
        column.addView(mSuggestionsRecycler, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTintView = new View(context);
        mTintView.setId(ViewIds.transparent_view);
        mTintView.setBackgroundColor(0x50000000);
        mTintView.setVisibility(GONE);
        // A click on the backdrop outside the bar goes through onClick and closes the search.
        mTintView.setOnClickListener(this);

        // The tint is added first, so the column draws over it while the tint still covers the
        // whole layer.
        searchLayout.addView(mTintView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        searchLayout.addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(searchLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mSearchSrcTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only the search action, submits the query, and returning
                // true consumes it.
                onSubmitQuery();
                return true;
            }
        });
        mSearchSrcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MaterialSearchView.this.onTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchSrcTextView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the keyboard and any suggestions. Losing focus is not
                // handled here.
                if (hasFocus) {
                    showKeyboard(mSearchSrcTextView);
                    showSuggestions();
                }
            }
        });
        // Sets the voice button for an empty field at creation time.
        updateVoiceButton(true);
    }

    private ImageButton barButton(int id) {
        ImageButton button = new ImageButton(getContext());
        button.setId(id);
        button.setBackground(null);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        // The back button and the backdrop both close the search.
        if (v == mBackBtn || v == mTintView) {
            closeSearch();
        } else if (v == mVoiceBtn) {
            onVoiceClicked();
        } else if (v == mEmptyBtn) {
            // setText fires the text watcher, which hides this button again and may show the voice
            // button.
            mSearchSrcTextView.setText(null);
        }
    }

    /**
     * Asks the speech recognizer for one result; the activity receives it in onActivityResult
     * under REQUEST_VOICE.
     */
    private void onVoiceClicked() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, mVoiceHint);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        // With a context that is not an Activity, no request is started and nothing is reported.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).startActivityForResult(intent, REQUEST_VOICE);
        }
    }

    private boolean isVoiceAvailable() {
        // Asks the package manager on every call whether any activity handles speech recognition.
        return !getContext().getPackageManager().queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
    }

    private void updateVoiceButton(boolean empty) {
        // The voice button shows only while the field is empty and a recognizer exists.
        mVoiceBtn.setVisibility(empty && isVoiceAvailable() ? VISIBLE : GONE);
    }

    private void onTextChanged(CharSequence newText) {
        // The button state comes from the field's current text; whitespace counts as text here,
        // unlike in onSubmitQuery.
        CharSequence text = mSearchSrcTextView.getText();
        boolean hasText = !TextUtils.isEmpty(text);
        mEmptyBtn.setVisibility(hasText ? VISIBLE : GONE);
        updateVoiceButton(!hasText);

        // Compares content against the previous text. mOldQueryText starts as null, so even a
        // first change to "" is passed on, while setting the same text twice is passed on once.
        if (mOnQueryChangeListener != null && !TextUtils.equals(newText, mOldQueryText)) {
            mOnQueryChangeListener.onQueryTextChange(newText.toString());
        }
        // Recorded even when no listener is set, so a listener set later only hears real changes.
        mOldQueryText = newText.toString();
    }

    /**
     * A listener that does not handle the submit leaves the search closed and cleared.
     */
    private void onSubmitQuery() {
        CharSequence query = mSearchSrcTextView.getText();
        // Whitespace-only queries are ignored: "  " has a trimmed length of 0.
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            // Closes and clears when there is no listener or the listener returns false. The extra
            // setText(null) also clears the field when the search was not open, because
            // closeSearch returns early then.
            if (mOnQueryChangeListener == null || !mOnQueryChangeListener.onQueryTextSubmit(query.toString())) {
                closeSearch();
                mSearchSrcTextView.setText(null);
            }
        }
    }

    private void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void clearFocus() {
        // The flag surrounds both clear calls so that any focus request made during them is
        // refused by requestFocus.
        mClearingFocus = true;
        // Uses this view's window token, which is shared with the query field.
        hideKeyboard(this);
        super.clearFocus();
        mSearchSrcTextView.clearFocus();
        mClearingFocus = false;
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        // The view never takes focus itself; when focus is allowed, the query field gets it.
        if (mClearingFocus || !isFocusable()) {
            return false;
        }
        return mSearchSrcTextView.requestFocus(direction, previouslyFocusedRect);
    }

    public RecyclerView getRecyclerSuggestion() {
        return mSuggestionsRecycler;
    }

    /**
     * The adapter's item clicks reach the listener set with setOnItemClickListener; the
     * AdapterView argument is null, since the suggestions are a RecyclerView.
     */
    public void setAdapter(final FlexibleAdapter adapter) {
        // Passes the adapter's item id along with the position to the external listener.
        adapter.addListener(new FlexibleAdapter.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(null, view, position, adapter.getItemId(position));
                }
                return false;
            }
        });
        mSuggestionsRecycler.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void showSuggestions() {
        RecyclerView.Adapter adapter = mSuggestionsRecycler.getAdapter();
        // Shown only when the adapter has items; suggestions that arrive later stay hidden until
        // this is called again.
        if (adapter != null && adapter.getItemCount() > 0 && mSuggestionsRecycler.getVisibility() == GONE) {
            mSuggestionsRecycler.setVisibility(VISIBLE);
        }
    }

    public void dismissSuggestions() {
        if (mSuggestionsRecycler.getVisibility() == VISIBLE) {
            mSuggestionsRecycler.setVisibility(GONE);
        }
    }

    /**
     * Sets the text; with submit true, a non-empty query goes through onQueryTextSubmit.
     */
    public void setQuery(CharSequence query, boolean submit) {
        mSearchSrcTextView.setText(query);
        if (query != null) {
            // Puts the caret after the new text.
            mSearchSrcTextView.setSelection(mSearchSrcTextView.length());
        }
        // setText has already fired the change callback; the submit step also ignores
        // whitespace-only text.
        if (submit && !TextUtils.isEmpty(query)) {
            onSubmitQuery();
        }
    }

    /**
     * Pressing the item opens the search.
     */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    public boolean isSearchOpen() {
        return mIsSearchOpen;
    }

    /**
     * Fades the search in; the listener hears onSearchViewShown once the fade has ended.
     */
    public void showSearch() {
        // Repeated calls while the search is open do nothing.
        if (isSearchOpen()) {
            return;
        }
        // Clears earlier text. The focus request runs the focus listener, which shows the keyboard
        // and suggestions.
        mSearchSrcTextView.setText(null);
        mSearchSrcTextView.requestFocus();
        mTintView.setVisibility(VISIBLE);
        ViewFader.fadeInView(mSearchLayout, ANIMATION_DURATION, new ViewFader.FadeListener() {
            @Override
            public boolean onAnimationStart(View view) {
                return false;
            }

            @Override
            public boolean onAnimationEnd(View view) {
                if (mSearchViewListener != null) {
                    mSearchViewListener.onSearchViewShown();
                }
                return false;
            }

            @Override
            public boolean onAnimationCancel(View view) {
                return false;
            }
        });
        // Set at once, so closeSearch also works while the fade is still running.
        mIsSearchOpen = true;
    }

    public void closeSearch() {
        if (!isSearchOpen()) {
            return;
        }
        // Clearing the text fires a change callback before the layer hides.
        mSearchSrcTextView.setText(null);
        dismissSuggestions();
        clearFocus();
        mSearchLayout.setVisibility(GONE);
        mTintView.setVisibility(GONE);
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewClosed();
        }
        // Reset after the listener call, so isSearchOpen() still returns true inside
        // onSearchViewClosed.
        mIsSearchOpen = false;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        mSearchViewListener = listener;
    }

    public void setBackIcon(Drawable drawable) {
        mBackBtn.setImageDrawable(drawable);
    }

    public void setVoiceIcon(Drawable drawable) {
        mVoiceBtn.setImageDrawable(drawable);
    }

    public void setCloseIcon(Drawable drawable) {
        mEmptyBtn.setImageDrawable(drawable);
    }

    public void setHint(CharSequence hint) {
        mSearchSrcTextView.setHint(hint);
    }

    public void setHintTextColor(int color) {
        mSearchSrcTextView.setHintTextColor(color);
    }

    public void setTextColor(int color) {
        mSearchSrcTextView.setTextColor(color);
    }

    /**
     * The prompt the speech recognizer shows.
     */
    public void setVoiceHint(String hint) {
        mVoiceHint = hint;
    }

    /**
     * Colors the search bar, not the space around it.
     */
    @Override
    public void setBackgroundColor(int color) {
        // Colors only the top bar; the FrameLayout's own background is left unchanged.
        mSearchTopBar.setBackgroundColor(color);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 56 dp at density 2.0 gives 112.5, cast to 112.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Callbacks for query changes and submits; this view ignores the value returned by
     * onQueryTextChange.
     */
    public interface OnQueryTextListener {
        /**
         * @return true if the query was handled; false closes and clears the search.
         */
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    /**
     * The same callbacks as OnQueryTextListener.
     */
    public interface QueryTextListener extends OnQueryTextListener {
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }
}
