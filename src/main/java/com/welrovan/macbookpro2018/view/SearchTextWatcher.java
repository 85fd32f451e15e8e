/*
 * Keeps the search page in step with the search field after each edit. An empty field hides the
 * clear button and the search content. Any other text refreshes the web search text and the app
 * list, then shows the results and the clear button.
 */
package com.welrovan.macbookpro2018.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SearchPage searchPage;

    SearchTextWatcher(SearchPage searchPage) {
        this.searchPage = searchPage;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // Returning early skips the list updates, so clearing the field never runs a search on an
        // empty query.
        if (text.length() == 0) {
            searchPage.clearButton.setVisibility(View.INVISIBLE);
            searchPage.hideSearchContent();
            return;
        }

        searchPage.updateWebSearchText();
        searchPage.updateAppList();
        searchPage.showSearchContent();
        searchPage.clearButton.setVisibility(View.VISIBLE);
    }
}
