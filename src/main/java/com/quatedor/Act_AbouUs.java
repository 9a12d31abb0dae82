package com.quatedor;

/**
 * About screen: the contact screen's header, menu and Back, with the about-us page in its WebView.
 */
public class Act_AbouUs extends Act_Contact {

    /**
     * Id of the about-us page, loaded by the inherited contact screen.
     */
    @Override
    String cms_id() {
        return "about-us";
    }
}
