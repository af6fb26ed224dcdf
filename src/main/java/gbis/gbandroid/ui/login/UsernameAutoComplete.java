/*
 * Username field that offers suggestions once three characters are typed. Picking a suggestion
 * clears any error, and an empty error string counts as no error. Gaining focus reopens the
 * dropdown when suggestions are already loaded. Suggestions are supplied from outside through
 * setSuggestions, which replaces the adapter.
 */
package gbis.gbandroid.ui.login;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.List;

public class UsernameAutoComplete extends AutoCompleteTextView {
    
    public UsernameAutoComplete(Context context) {
        super(context);
        setup();
    }
    
    public UsernameAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }
    
    public UsernameAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }
    
    private void setup() {
        // With a threshold of 3, typing "abc" filters the suggestions, while "ab" does not.
        this.setThreshold(3);
        this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setError(null);
            }
        });
    }
    
    public String getEnteredUsername() {
        return this.getText().toString();
    }

    @Override
    public void setError(CharSequence error) {
        // An empty error string becomes null, which removes the error indicator. A null error and
        // non-empty text pass through unchanged.
        super.setError(error != null && error.toString().isEmpty() ? null : error);
    }
    
    public void setSuggestions(List<String> suggestions) {
        // Each call builds a new adapter from the list and opens the dropdown at once.
        this.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions));
        
        this.showDropDown();
    }
    
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        
        // Only when non-empty suggestions exist does the list filter again against the current
        // text and open the dropdown.
        if (focused && getAdapter() != null && !getAdapter().isEmpty()) {
            performFiltering(this.getEnteredUsername(), 0);
            showDropDown();
        }
    }
}
