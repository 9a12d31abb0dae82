package com.quatedor;

public class Act_Address_List extends Act_ActionBar {
}
