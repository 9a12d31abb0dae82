package com.quatedor;

public class Act_Edit_Shipping_Address extends Act_ActionBar {
}
