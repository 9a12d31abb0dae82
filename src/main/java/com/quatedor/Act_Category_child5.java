/*
 * Shows the next level of a category tree for the category passed in by Intent, or goes straight
 * to that category's product list when it has no sub-categories. init copies the name, children
 * and image extras into Class_Global. It then scans every JSON array string in
 * Class_Global.subcat5 for objects whose parent id matches this category's id. Along the way it
 * gathers every longer children string into a fresh Class_Global.subcat6 for the level below.
 * Matching objects become 'name,category_id,parent_id' strings in my_new_sub_cat, which the inner
 * CustomList adapter renders, while header and fab_icon wire the cart icon and the floating menu
 * according to the sign-in flag in shared preferences.
 */
package com.quatedor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_Category_child5 extends Act_ActionBar {
    ListView list_subproduct;
    String a="";
    /**
     * Sub-categories of this category, one 'name,category_id,parent_id' string per row; CustomList
     * reads this list directly for its row count and its row text.
     */
    List<String> my_new_sub_cat = new ArrayList<>();
    LinearLayout myLinearLayout;
    //*******************************onCreate*******************************
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_cat_child5);
        // init runs first and may start the product list and call finish, but header and fab_icon
        // still run on this layout afterwards because finish does not stop onCreate.
        init();
        header();
        fab_icon();
    }

    //*******************************init*************************************
    private void init() {
        // Reset on each visit, so only the children strings found in this pass are handed on to
        // the next level.
        Class_Global.subcat6=new ArrayList<>();

        Intent intent = getIntent();
        // Class_Global.NAME_ID_PARENT is used to split this name below, and element 1 is used as
        // this category's id, so the extra needs at least one separator for that indexing to
        // succeed.
        Class_Global.Child_nm5 = intent.getStringExtra("Child_Name");
        Class_Global.Child_arr5 = intent.getStringExtra("Child_Array");
        Class_Global.Img_name5 = intent.getStringExtra("Img_Name");

        ImageView img_child_img5=(ImageView)findViewById(R.id.img_child_img5);
        // Picasso loads the image extra asynchronously into the header image view.
        Picasso.with(getApplicationContext()).load(Class_Global.Img_name5).into(img_child_img5);
        list_subproduct=(ListView)findViewById(R.id.list_subproduct5);

        //*****************************************

        my_new_sub_cat=new ArrayList<String>();
        myLinearLayout=(LinearLayout)findViewById(R.id.myLinearLayout);
        // Each entry of subcat5 is parsed below as the text of a JSON array of category objects.
        int j=Class_Global.subcat5.size();

        for(int k = 0; k< j; k++) {
            // Recomputed for every entry but always the same value: this category's id taken from
            // the name extra.
            String parent= Class_Global.Child_nm5.split(Class_Global.NAME_ID_PARENT)[1];

            String AllProduct = Class_Global.subcat5.get(k);
            JSONArray jArray = new JSONArray();
            try {
                jArray = new JSONArray(AllProduct);
            } catch (JSONException e) {
                // On unparsable text jArray stays the empty array created above, so its length is
                // 0 and this entry adds nothing.
                e.printStackTrace();
            }
            JSONObject json_data = new JSONObject();
            int jArrayLength  = jArray.length();

            for(int i = 0; i < jArrayLength; i++)
            {

                try
                {
                    json_data = jArray.getJSONObject(i);
                    // Builds the row record from three keys. For example, name Kits, id 12 and
                    // parent 7 give 'Kits,12,7'. A missing key throws JSONException, which skips
                    // only this object.
                    String New_Sub_Cat=json_data.getString("name")+","+json_data.getString("category_id") +","+json_data.getString("parent_id");
                    // Element 2 of the split record is taken as the parent id, the same position
                    // parent_id has in the record built above.
                    String get_parent_id=New_Sub_Cat.split(Class_Global.NAME_ID_PARENT)[2];
                    String final_child=json_data.getString("children");
                    // Children strings shorter than 3 characters, such as '[]', are not passed on.
                    // Every longer one is kept for the next level, whether or not its parent
                    // matches this category.
                    if(final_child.length()>=3)
                    {

                        Class_Global.subcat6.add(final_child);
                    }
                    // Only objects whose parent id equals this category's id become rows; the
                    // 'Kits,12,7' example is listed when this category's id is 7.
                    if(get_parent_id.equals(parent)) {
                        a=a+","+New_Sub_Cat;
                        my_new_sub_cat.add(New_Sub_Cat);
                    }

                }
                catch (JSONException e)
                {

                    e.printStackTrace();
                }
            }
        }
        // The adapter is set only when there is at least one row, which keeps its
        // getViewTypeCount, equal to the row count, above zero as ListView requires.
        if(my_new_sub_cat.size()>=1) {
            CustomList myObj=new CustomList(Act_Category_child5.this);
            list_subproduct.setAdapter(myObj);
        }
        else
        {
            // No deeper sub-categories: open the product list for this category
            String prod_cat_id= Class_Global.Child_nm5.split(Class_Global.NAME_ID_PARENT)[1];
            // The product list receives this category's id as Cat_ID and the fixed marker "5" as
            // Act_ID.
            Intent i=new Intent(getApplicationContext(),Act_Product_LIst2.class);
            i.putExtra("Cat_ID",prod_cat_id);
            i.putExtra("Act_ID","5");
            startActivity(i);
            // Finishing drops this empty level from the back stack, so Back from the product list
            // does not land on it.
            finish();
        }
    }
    //*******************************header****************************************
    private void header()
    {

        TextView txt_add_to_cart_count=(TextView)findViewById(R.id.txt_add_to_cart_count);
        ImageView img_actionbar_cart=(ImageView)findViewById(R.id.img_actionbar_cart);

        // The cart icon opens the cart screen and finishes this one, so Back from the cart does
        // not return here.
        img_actionbar_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),Act_Add_To_Cart.class);
                startActivity(intent);
                finish();
            }
        });

    }
    //*******************************fab_icon**********************************
    private void fab_icon()
    {
        FloatingActionMenu materialDesignFAM = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        FloatingActionButton programFab1 = (FloatingActionButton) findViewById(R.id.fab_home);
        FloatingActionButton programFab2 = (FloatingActionButton) findViewById(R.id.fab_search);
        FloatingActionButton programFab3 = (FloatingActionButton) findViewById(R.id.fab_profile);
        FloatingActionButton programFab4 = (FloatingActionButton) findViewById(R.id.fab_about);
        FloatingActionButton programFab5 = (FloatingActionButton) findViewById(R.id.fab_contact);
        FloatingActionButton programFab6 = (FloatingActionButton) findViewById(R.id.fab_my_order);
        FloatingActionButton programFab7 = (FloatingActionButton) findViewById(R.id.fab_log_out);

        // An empty sign_in_flag counts as signed out: the profile item then reads Login, and the
        // my-order and log-out items are hidden.
        String check=getSharedPreferences("sign_in_prefs",MODE_PRIVATE).getString("sign_in_flag","");
        if(check.equals(""))
        {
            programFab3.setLabelText("Login");
            programFab6.setVisibility(View.GONE);
            programFab7.setVisibility(View.GONE);
        }
        else
        {
            programFab3.setLabelText("Profile");
            programFab6.setVisibility(View.VISIBLE);
            programFab7.setVisibility(View.VISIBLE);
        }
        programFab7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // The cart database is opened here and handed to Class_Global.logout together with
                // this activity.
                SQLiteDatabase shoppingCartDb = openOrCreateDatabase("AddToCartDB", MODE_PRIVATE, null);
                Class_Global.logout(Act_Category_child5.this,shoppingCartDb,null);

            }
        });
        programFab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Act_Category_child5.this, Act_Main.class);
                startActivity(intent);
                // Home opens the main screen and closes this level.
                finish();            }
        });
        programFab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Act_Category_child5.this, Act_Search.class);
                startActivity(intent);
            }
        });
        programFab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read again at click time. An empty value opens sign-in, "1" opens
                // the profile, and any other value does nothing.
                String sign_in_flag=getSharedPreferences("sign_in_prefs", MODE_PRIVATE).getString("sign_in_flag", "");
                if(sign_in_flag.equals("")) {
                    Intent intent = new Intent(Act_Category_child5.this, Act_Sign_In.class);
                    startActivity(intent);
                }
                else if(sign_in_flag.equals("1"))
                {
                    Intent intent = new Intent(Act_Category_child5.this, Act_Profile.class);
                    startActivity(intent);
                }
            }
        });
        programFab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Act_Category_child5.this, Act_AbouUs.class);
                startActivity(intent);
            }
        });
        programFab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Act_Category_child5.this, Act_Contact.class);
                startActivity(intent);
            }
        });
        programFab6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Act_Category_child5.this, Act_MyOrderList.class);
                startActivity(intent);
            }
        });
    }
    //************************onBackPressed*******************************
    public void onBackPressed()
    {
        // Closes this screen without calling super, returning to whatever screen launched it.
        finish();
    }
    //******************************CustomList************************************
    public class CustomList extends BaseAdapter
    {
        private Context activity;
        private Activity context;
        double prod_mrp;
        Double discount_amt=0.0;
        Double discount_amt1=0.0;

        class ViewHolder
        {

            TextView txt_subchild_name,txt_subchild_name1;
        }
        //**************************
        public CustomList(Context act)
        {
            activity=act;
        }
        //**************************
        @Override
        public Object getItem(int position)
        {
            return position;
        }
        @Override
        public int getCount()
        {
            // Counts the outer my_new_sub_cat list; getItem and getItemId both just return the
            // position.
            return my_new_sub_cat.size();
        }
        @Override
        public int getViewTypeCount()
        {
            // Each position gets its own view type, so a recycled row view is only handed back for
            // the same position it was built for.
            return getCount();
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        //***************************
        public int getItemViewType(int position) {
            return position;
        }
        //***************************
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates list_subchild once per recycled view and stores its two text views in a
            // ViewHolder tag. The first view shows the whole record and the second shows only the
            // name field.
            View vi = convertView;
            LayoutInflater inflater = getLayoutInflater();
            ViewHolder vh;
            try
            {
                if (convertView == null)
                {
                    convertView = inflater.inflate(R.layout.list_subchild, null);
                    vi = convertView;
                    vh = new ViewHolder();
                    vh.txt_subchild_name=(TextView)convertView.findViewById(R.id.txt_subchild_name);
                    vh.txt_subchild_name1=(TextView)convertView.findViewById(R.id.txt_subchild_name1);

                    convertView.setTag(vh);
                }
                else
                {
                    vh = (ViewHolder) convertView.getTag();
                }
                try
                {
                    vh.txt_subchild_name.setText(""+my_new_sub_cat.get(position));
                    {
                        String id=my_new_sub_cat.get(position).toString().trim();
                        String[]separate;
                        String delimiter = ",";
                        // Splitting 'Kits,12,7' on commas gives Kits, 12 and 7, so the second text
                        // view shows Kits.
                        separate =id.split(delimiter);
                     vh.txt_subchild_name1.setText(""+separate[0]);
                    }
                    convertView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // A row tap only shows a toast; no further screen is opened from here.
                            Toast.makeText(getApplicationContext(),"Hello 5 th Child Show Product List",Toast.LENGTH_SHORT).show();
                        }
                    });


                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            catch (Exception e)
            {
                e.printStackTrace();

            }
            // vi is either the freshly inflated row or the recycled one; exceptions inside are
            // logged and the row is still returned.
            return vi;
        }
    }
}
