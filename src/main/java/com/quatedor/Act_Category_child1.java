package com.quatedor;

public class Act_Category_child1 extends Act_ActionBar {
}
