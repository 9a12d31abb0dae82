package com.quatedor;

public class Act_Category_child2 extends Act_ActionBar {
}
