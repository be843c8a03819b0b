/*
 * Holds the three phrase requests shared by the phrase screens and turns their result codes into
 * two callbacks. onPhrasesLoaded receives the list, and onOperationResult receives saves as type 1
 * and deletes as type 2. Subclasses call initRequests first, then loadPhrases, uploadPhrases or
 * deletePhrase, and override the empty callbacks.
 */
package mpat.ui.activity.language;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.language.SysDocPhrases;
import modulebase.ui.activity.BaseActivity;

import mpat.net.docphrase.DocPhrasesDeleteRequest;
import mpat.net.docphrase.DocPhrasesListRequest;
import mpat.net.docphrase.DocPhrasesSortRequest;

public class PhrasesBaseActivity extends BaseActivity {

    DocPhrasesListRequest talkRequest;
    DocPhrasesSortRequest talkSaveRequest;
    DocPhrasesDeleteRequest talkDeleteRequest;

    /**
     * Last list received from a successful load.
     */
    List<SysDocPhrases> phrasesList;


    protected void initRequests(){
        // Each request is created once, so repeated calls are harmless.
        if (talkRequest==null)talkRequest=new DocPhrasesListRequest(this);
        if (talkSaveRequest==null)talkSaveRequest=new DocPhrasesSortRequest(this);
        if (talkDeleteRequest==null)talkDeleteRequest=new DocPhrasesDeleteRequest(this);
    }


    protected void loadPhrases(){
        // Needs initRequests first; talkRequest is not created on demand here.
        talkRequest.doRequest();
    }

    protected void uploadPhrases(List<String> list){
        if (talkSaveRequest==null)talkSaveRequest=new DocPhrasesSortRequest(this);
        // A null list becomes an empty one, so an empty id list is sent.
        if (list==null)list=new ArrayList<>();
        talkSaveRequest.setPhraseIdList(list);
        talkSaveRequest.doRequest();
    }

    protected void deletePhrase(String phraseId){
        // A null or empty id sends nothing and so produces no callback.
        if (TextUtils.isEmpty(phraseId))return;
        talkDeleteRequest.setId(phraseId);
        // The id also goes to doRequest, so the delete results can name the phrase in phraseId.
        talkDeleteRequest.doRequest(phraseId);
    }

    /**
     * 网络数据返回
     *
     * @param what      请求标志
     * @param result    数据类型
     * @param hintMsg
     * @param phraseId
     */
    @Override
    public void OnBack(int what, Object result, String hintMsg, String phraseId) {
        switch (what){
            // A failed load still calls back with an empty list, so subclasses need not handle
            // null.
            case 7845:
                //常用语列表
                onPhrasesLoaded(false,new ArrayList<>());
                break;
            case 7846://成功
                phrasesList= (List<SysDocPhrases>) result;
                onPhrasesLoaded(true,phrasesList);
                break;

            // Codes 78405 and 78406 report operation type 1 without an id; 98405 and 98406 report
            // type 2 with the id.
            case 78405:
                onOperationResult(1,false,"");
                break;
            case 78406://成功
                onOperationResult(1,true,"");
                break;

            case 98405:
                //删除常用语
                onOperationResult(2,false,phraseId);
                break;
            case 98406://成功
                //删除常用语
                onOperationResult(2,true,phraseId);
                break;
            default:
                break;
        }
        // The base handler always gets an empty last argument.
        super.OnBack(what, result, hintMsg, "");
    }

    protected void onPhrasesLoaded(boolean isSuc,List<SysDocPhrases> phrases){

    }

    protected void onOperationResult(int operationType,boolean isSuc,String phraseId){

    }


}
