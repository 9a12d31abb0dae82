/*
 * Offers three checkout routes in a radio group and opens the chosen one when Continue is tapped.
 * The checked button's index within the group is kept in pos, and the continue handler maps it to
 * guest checkout, registration or sign-in, finishing this screen in each case.
 */
package com.quatedor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class Act_Checkout_options extends Act_ActionBar {
    RadioGroup rg_checkout;
    RadioButton rb_checkout_as_guest,rb_create_an_account,rb_sign_in;
    TextView tv_continue;

    /**
     * Index of the checked child in rg_checkout. It starts at 0, so tapping Continue with nothing
     * picked opens guest checkout.
     */
    int pos;
    //************************onCreate************************
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_checkout);
        init();
    }
    //************************init************************
    void init()
    {
        rg_checkout=(RadioGroup)findViewById(R.id.rg_checkout);
        rb_checkout_as_guest=(RadioButton)findViewById(R.id.rb_checkout_as_guest);
        rb_create_an_account=(RadioButton)findViewById(R.id.rb_create_an_account);
        rb_sign_in=(RadioButton)findViewById(R.id.rb_sign_in);
        tv_continue=(TextView)findViewById(R.id.tv_continue);
        rg_checkout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                int radioButtonID =rg_checkout.getCheckedRadioButtonId();
                View radioButton = findViewById(radioButtonID);
                // The index follows the order of the children in the layout, so reordering the
                // buttons changes which screen each one opens.
                pos = rg_checkout.indexOfChild(radioButton);
            }
        });


        tv_continue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An index other than 0, 1 or 2 leaves Continue doing nothing.
                if(pos==0)
                {
                    Intent intent=new Intent(Act_Checkout_options.this,Act_Checkout_As_Guest.class);
                    startActivity(intent);
                    finish();
                }
                else if(pos==1)
                {
                    Intent intent=new Intent(Act_Checkout_options.this,Act_Registration.class);
                    startActivity(intent);
                    finish();
                }
                else if(pos==2)
                {
                    Intent intent=new Intent(Act_Checkout_options.this,Act_Sign_In.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
