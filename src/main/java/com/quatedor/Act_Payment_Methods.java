package com.quatedor;

public class Act_Payment_Methods extends Act_ActionBar {
}
