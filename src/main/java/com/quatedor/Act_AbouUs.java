package com.quatedor;

public class Act_AbouUs extends Act_ActionBar {
}
