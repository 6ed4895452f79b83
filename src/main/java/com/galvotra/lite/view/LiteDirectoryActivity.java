/*
 * Lets the user pick one directory entry for a room and returns it to the caller. onCreate builds
 * the views, then attaches a presenter and asks it for the room's list, which comes back through
 * showDirectroyList. That method switches between the list and an empty-state image and creates
 * the adapter only once. The adapter's check callback keeps one row checked using the entity's
 * preChecked index, while checkedItem stores the chosen index in curTitleId. The confirm button
 * reads that index and puts the title and id into the result with DIRETORY_RESULT_CODE.
 */
package com.galvotra.lite.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.galvotra.custom.MyDividerItemDecoration;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.LiteDirecAllEntity;
import com.galvotra.lite.R;
import com.galvotra.lite.presenter.ILiteDirecPresenterImpl;
import com.galvotra.lite.view.adapter.LiteDirecListAdapter;
import com.galvotra.lite.view.interfac.ILiteDirectoryView;

public class LiteDirectoryActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,ILiteDirectoryView<LiteDirecAllEntity> {
    private RecyclerView recyclerView;
    private LiteDirecListAdapter liteDirecListAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView imageView;
    private ILiteDirecPresenterImpl iLiteDirecPresenter;
    private LiteDirecAllEntity liteDirecAllEntity;
    private ImageView emptyImageView;
    private TextView textView;
    private long roomId = 0;
    private long direcId = 0;//目录id
    /**
     * Result code set on a successful pick instead of RESULT_OK, so the caller must compare
     * against this value.
     */
    public static final int DIRETORY_RESULT_CODE = 112;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lite_directory);
        // Resets the status bar styling and switches to dark status-bar text, with a separate font
        // colour for Flyme.
        ImmersionBar.with(this).reset().statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color._555).init();
        roomId = getIntent().getLongExtra("roomId",0);
        // Id of the entry chosen earlier, passed to the adapter when it is created.
        direcId = getIntent().getLongExtra("direcId",0);
        Log.i("LiteDirectoryActivity", "roomId:  " + roomId);
        initView();
        // The presenter is created after initView so the views exist before the list request is
        // sent.
        iLiteDirecPresenter = new ILiteDirecPresenterImpl();
        iLiteDirecPresenter.attachView(this);
        iLiteDirecPresenter.getLiteDirecList(roomId);
    }

    private void initView() {
        emptyImageView = (ImageView) findViewById(R.id.directory_no);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.directory_srl);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.directory_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        MyDividerItemDecoration myItemDecoration = new MyDividerItemDecoration(this);
        recyclerView.addItemDecoration(myItemDecoration);
        imageView = (ImageView) findViewById(R.id.directory_back);
        imageView.setOnClickListener(this);
        textView = (TextView) findViewById(R.id.directory_choice_sure);
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.directory_back) {
            finish();
        }else if (v.getId() == R.id.directory_choice_sure) {
            // Nothing happens if no non-empty list has arrived yet.
            if (liteDirecAllEntity !=null){
                Intent intent=new Intent();
                // curTitleId stays -1 until the adapter reports a checked item, and it indexes the
                // stored list directly, so it must match an existing row position.
                if (curTitleId>=0) {
                    intent.putExtra("liteTitle",liteDirecAllEntity.getData().getList().get(curTitleId).getTitle());
                    intent.putExtra("direcId",liteDirecAllEntity.getData().getList().get(curTitleId).get_id());
                    setResult(DIRETORY_RESULT_CODE,intent);
                    finish();
                }else {
                    Toast.makeText(this,"请选择一条目录",Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Only hides the spinner; the list is not requested again.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLiteDirecAll(LiteDirecAllEntity liteDirectory) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void updateDirec() {

    }

    @Override
    public void showDirectroyList(final LiteDirecAllEntity liteDirecAllEntity) {
        // A null entity, null data or an empty list all show the empty-state image and hide both
        // the list and the confirm button.
        if (liteDirecAllEntity !=null&&liteDirecAllEntity.getData()!=null&&liteDirecAllEntity.getData().getList().size()!=0){
            Log.i("LiteDirectoryActivity", "liteDirecAllEntity is not null");
            emptyImageView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            // Stored so the confirm button can read the selected row.
            this.liteDirecAllEntity = liteDirecAllEntity;
            // Later replies only hand the new entity to the existing adapter, while the check
            // listener below keeps using the entity from the first reply, captured through the
            // final parameter.
            if (liteDirecListAdapter!=null){
                liteDirecListAdapter.setList(liteDirecAllEntity);
            }else {
                liteDirecListAdapter = new LiteDirecListAdapter(this,direcId,recyclerView, liteDirecAllEntity);
                recyclerView.setAdapter(liteDirecListAdapter);
                liteDirecListAdapter.setCheck(new LiteDirecListAdapter.Check() {
                    @Override
                    public void isCheck(int position, boolean isCheck) {
                        if (liteDirecAllEntity!=null){
                            // A preChecked of -1 means nothing was checked yet. Example: row 2 is
                            // checked and the user taps row 5, so row 2 is unchecked and redrawn,
                            // row 5 takes isCheck and is redrawn, and preChecked becomes 5;
                            // tapping row 5 again only sets it to the new isCheck.
                            if (liteDirecAllEntity.getPreChecked()!=-1){
                                if (liteDirecAllEntity.getPreChecked()!=position){
                                    liteDirecAllEntity.getData().getList().get(liteDirecAllEntity.getPreChecked()).setChecked(false);
                                    notifyItem(liteDirecAllEntity.getPreChecked());
                                    liteDirecAllEntity.getData().getList().get(position).setChecked(isCheck);
                                }else {
                                    liteDirecAllEntity.getData().getList().get(liteDirecAllEntity.getPreChecked()).setChecked(
                                            isCheck);
                                }
                            }else {
                                liteDirecAllEntity.getData().getList().get(position).setChecked(isCheck);
                            }
                            notifyItem(position);
                            liteDirecAllEntity.setPreChecked(position);
                            Log.i("LiteDirecActivity", "position:  " + position);
                        }
                    }

                    @Override
                    public void checkedItem(int titleId) {
                        curTitleId = titleId;
                    }
                });
            }
        }else {
            emptyImageView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            Log.i("LiteDirectoryActivity", "liteDirecAllEntity is null");
        }
    }

    /**
     * Index of the chosen row as reported by checkedItem; -1 means none has been chosen.
     */
    int curTitleId = -1;
    public void notifyItem(final int position) {
        // RecyclerView throws if an item change is announced while it is computing a layout, so in
        // that case the notification is posted to run after the current pass.
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    liteDirecListAdapter.notifyItemChanged(position);
                }
            });
        } else {
            liteDirecListAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void toastTice() {

    }
}
