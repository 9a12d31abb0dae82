package com.quatedor;

public class Act_Zoom_Image extends Act_ActionBar {
}
