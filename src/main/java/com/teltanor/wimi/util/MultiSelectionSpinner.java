/*
 * A spinner that lets the user tick several items in a dialog and shows the ticked ones as one
 * comma-separated line. Item labels live in _items and ticks in the parallel mSelection array. The
 * spinner's own display is a one-entry ArrayAdapter that is cleared and refilled on each selection
 * change. setItems must run before the selection and getter methods, because both arrays start as
 * null. Tapping opens an AlertDialog whose ticks come back through onClick.
 */
package com.teltanor.wimi.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MultiSelectionSpinner extends AppCompatSpinner implements
        DialogInterface.OnMultiChoiceClickListener
{

    /**
     * Labels and tick states share length and index; setItems replaces both together.
     */
    String[] _items = null;
    boolean[] mSelection = null;

    /**
     * Holds only the single summary line shown in the closed spinner, never the item list.
     */
    ArrayAdapter<String> simple_adapter;

    public MultiSelectionSpinner(Context context)
    {
        super(context);

        simple_adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item);
        // Calls super.setAdapter directly because this class's own setAdapter throws.
        super.setAdapter(simple_adapter);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        simple_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(simple_adapter);
    }

    /**
     * Dialog callback: records the tick at position which and redraws the summary line. An index
     * past the end, or a call before setItems, throws IllegalArgumentException.
     */
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (mSelection != null && which < mSelection.length) {
            mSelection[which] = isChecked;
            simple_adapter.clear();
            simple_adapter.add(buildSelectedItemString());
        } else {
            throw new IllegalArgumentException(
                    "Argument 'which' is out of bounds.");
        }
    }

    /**
     * Shows a multi-choice dialog instead of the normal dropdown. Passing mSelection makes the
     * dialog open with the current ticks. Returning true marks the click as handled.
     */
    @Override
    public boolean performClick()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMultiChoiceItems(_items, mSelection, this);
        builder.show();
        return true;
    }

    /**
     * Rejects outside adapters so the summary adapter stays the only one.
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter)
    {
        throw new RuntimeException(
                "setAdapter is not supported by MultiSelectSpinner.");
    }

    /**
     * Clears every tick and shows the first label as placeholder text rather than a summary. An
     * empty array throws ArrayIndexOutOfBoundsException at _items[0].
     */
    public void setItems(String[] items)
    {
        _items = items;
        mSelection = new boolean[_items.length];
        simple_adapter.clear();
        simple_adapter.add(_items[0]);
        Arrays.fill(mSelection, false);
    }

    public void setItems(List<String> items)
    {
        _items = items.toArray(new String[items.size()]);
        mSelection = new boolean[_items.length];
        simple_adapter.clear();
        simple_adapter.add(_items[0]);
        Arrays.fill(mSelection, false);
    }

    /**
     * Adds ticks for matching labels while keeping earlier ticks, and does not redraw the summary
     * line, unlike the list overload. Unknown labels are ignored, and a label listed twice in
     * _items ticks both positions.
     */
    public void setSelection(String[] selection){
        for(String cell : selection){
            for(int i = 0; i< _items.length; i++){
                if(_items[i].equals(cell)){
                    mSelection[i] = true;
                }
            }
        }
    }

    /**
     * Clears all ticks, ticks each position whose label equals an entry in selection, then
     * redraws. Example: items [A, B, C] with selection [C, A] tick 0 and 2 and show "A, C",
     * following item order.
     */
    public void setSelection(List<String> selection)
    {
        for (int i = 0; i < mSelection.length; i++)
        {
            mSelection[i] = false;
        }
        for(String sel: selection){
            for(int j = 0; j< _items.length; j++){
                if(_items[j].equals(sel)){
                    mSelection[j] = true;
                }
            }
        }
        simple_adapter.clear();
        simple_adapter.add(buildSelectedItemString());
    }

    /**
     * Ticks exactly one position. The ticks are cleared before the range check, so an out-of-range
     * index throws with no ticks left and the old summary still shown.
     */
    @Override
    public void setSelection(int index)
    {
        for (int i = 0; i < mSelection.length; i++)
        {
            mSelection[i] = false;
        }
        if (index >= 0 && index < mSelection.length)
        {
            mSelection[index] = true;
        }
        else
        {
            throw new IllegalArgumentException("Index " + index +
                    " is out of bounds.");
        }

        simple_adapter.clear();
        simple_adapter.add(buildSelectedItemString());
    }

    /**
     * Applies indices in order. A bad index throws after the earlier valid ones are already
     * ticked, and the summary is not redrawn.
     */
    public void setSelection(int[] selectedIndicies)
    {
        for (int i = 0; i < mSelection.length; i++)
        {
            mSelection[i] = false;
        }
        for (int index : selectedIndicies)
        {
            if (index >= 0 && index < mSelection.length)
            {
                mSelection[index] = true;
            }
            else
            {
                throw new IllegalArgumentException("Index " + index +
                        " is out of bounds.");
            }
        }

        simple_adapter.clear();

        simple_adapter.add(buildSelectedItemString());
    }



    /**
     * Returns ticked labels in item order, not in the order they were ticked.
     */
    public List<String> getSelectedStrings()
    {
        List<String> selection = new LinkedList<String>();
        for (int i = 0; i < _items.length; ++i)
        {
            if (mSelection[i])
            {
                selection.add(_items[i]);
            }
        }
        return selection;
    }

    public List<Integer> getSelectedIndices()
    {
        List<Integer> selection = new LinkedList<Integer>();
        for (int i = 0; i < _items.length; ++i)
        {
            if (mSelection[i])
            {
                selection.add(i);
            }
        }
        return selection;
    }

    /**
     * foundOne puts ", " before every label except the first. With no ticks the result is an empty
     * string, so the closed spinner shows an empty entry.
     */
    private String buildSelectedItemString()
    {
        StringBuilder sb = new StringBuilder();
        boolean foundOne = false;
        for (int i = 0; i < _items.length; ++i)
        {
            if (mSelection[i])
            {
                if (foundOne)
                {
                    sb.append(", ");
                }
                foundOne = true;
                sb.append(_items[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Gives callers the same text as the summary line, built the same way.
     */
    public String getSelectedItemsAsString()
    {
        StringBuilder sb = new StringBuilder();
        boolean foundOne = false;
        for (int i = 0; i < _items.length; ++i)
        {
            if (mSelection[i])
            {
                if (foundOne)
                {
                    sb.append(", ");
                }
                foundOne = true;
                sb.append(_items[i]);
            }
        }
        return sb.toString();
    }
}
