package com.quatedor;

public class Act_Add_To_Cart extends Act_ActionBar {
}
