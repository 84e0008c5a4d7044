/*
 * Chronicle display modes, each paired with a lower-case string name.
 */
package net.galderex.mobile.screens.chronicle;

public enum ChronicleViewType
{
    REGULAR("regular"),
    GROUP("group");

    private ChronicleViewType(String regular)
    {
        value = regular;
    }

    /**
     * Matches the name without regard to case, so "Group" gives GROUP. Null or any string that
     * matches no name falls back to REGULAR.
     */
    public static ChronicleViewType fromString(String buttonAction)
    {
        ChronicleViewType buttons[] = values();
        int size = buttons.length;
        if(buttonAction != null)
            for(int i = 0; i < size; i++)
            {
                ChronicleViewType button = buttons[i];
                if(button.value.equalsIgnoreCase(buttonAction))
                    return button;
            }

        return REGULAR;
    }

    String value;
}
