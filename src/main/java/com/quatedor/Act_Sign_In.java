package com.quatedor;

public class Act_Sign_In extends Act_ActionBar {
}
