/*
 * A row that adds a Switch to the right of the inherited title and passes its checked changes to a
 * listener with the row's id. The switch is created in inflateContent(), which the base
 * constructor calls. Tapping anywhere on the row toggles the switch, so row taps and direct switch
 * flips both reach the same checked-change callback.
 */
package gbis.gbandroid.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import gbis.gbandroid.R;


public class EditSwitchRow extends EditRow
{
    private Switch switchView;
    private SwitchChangeListener changeListener;

    public EditSwitchRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public final void setChecked(boolean value)
    {
        // setChecked() fires the checked-change listener when the state actually changes, so
        // changes made from code are reported as well.
        switchView.setChecked(value);
    }

    @Override
    protected final View inflateContent()
    {
        // Base inflation runs first, so the title view exists before createSwitch() adds a rule to
        // it.
        View rootView = super.inflateContent();

        switchView = createSwitch();

        addView(switchView);

        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switchView.toggle();
            }
        });

        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(changeListener != null)
                {
                    changeListener.onChanged(getId(), isChecked);
                }
            }
        });

        return rootView;
    }

    private Switch createSwitch()
    {
        // The switch is centred vertically and pinned to the right edge.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        Switch switchView = new Switch(getContext());
        // A generated id is needed because the LEFT_OF rule below refers to the switch by id.
        switchView.setId(View.generateViewId());
        switchView.setLayoutParams(layoutParams);

        TextView textView = getTitleTextView();

        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // This places the title left of the switch so long text does not run under it. The cast
        // requires the title's layout params to be RelativeLayout params.
        titleLayoutParams.addRule(RelativeLayout.LEFT_OF, switchView.getId());

        textView.setLayoutParams(titleLayoutParams);

        return switchView;
    }

    public void setTextOff(int offStringResId)
    {
        // Labels are given as string resource ids and resolved here.
        switchView.setTextOff(getContext().getString(offStringResId));
    }

    public void setTextOn(int onStringResId)
    {
        switchView.setTextOn(getContext().getString(onStringResId));
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.component_edit_switch_row;
    }

    public interface SwitchChangeListener
    {
        void onChanged(int id, boolean value);
    }

    public void setOnChangeListener(SwitchChangeListener listener)
    {
        this.changeListener = listener;
    }
}
