package com.obreno.kgd.curtain;

/**
 * The screen the Home curtain tile opens: the project's curtains grouped by room, as
 * AllCurtainActivity lists and controls them.
 */
public class CurtainActivity extends AllCurtainActivity {
}
