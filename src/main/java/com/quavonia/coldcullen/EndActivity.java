package com.quavonia.coldcullen;

import com.quavonia.coldcullen.Menus.BildschirmActivity;
import com.quavonia.coldcullen.Menus.Menu;

/**
 * Der Bildschirm nach dem Tod: EndPanel als Inhalt.
 */
public class EndActivity extends BildschirmActivity {

    @Override
    protected Menu erzeugePanel() {
        return new EndPanel(this);
    }
}
