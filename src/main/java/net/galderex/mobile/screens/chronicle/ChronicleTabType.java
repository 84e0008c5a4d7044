/*
 * Chronicle tab kinds, each paired with a lower-case string name.
 */
package net.galderex.mobile.screens.chronicle;

public enum ChronicleTabType
{
    FRIENDS("friends"),
    CLAN("clan");

    private ChronicleTabType(String tabName)
    {
        value = tabName;
    }

    /**
     * Matches the name without regard to case, so "Clan" gives CLAN. Null or any string that
     * matches no name falls back to FRIENDS.
     */
    public static ChronicleTabType fromString(String buttonAction)
    {
        ChronicleTabType buttons[] = values();
        int size = buttons.length;
        if(buttonAction != null)
            for(int i = 0; i < size; i++)
            {
                ChronicleTabType button = buttons[i];
                if(button.value.equalsIgnoreCase(buttonAction))
                    return button;
            }

        return FRIENDS;
    }

    public String value;
}
