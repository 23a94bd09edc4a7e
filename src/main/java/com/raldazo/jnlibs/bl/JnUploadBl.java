/*
 * Posts image files as multipart form fields to a URL and reports through UploadCallBack. Each
 * public method builds RequestParams its own way, and all of them end in the private upload
 * method. That method sends a POST with HttpUtils, forwards start and progress events, and parses
 * the response text into a cls bean with the inherited gson. Only a non-null bean whose valid() is
 * true reaches onSuccess. Parse errors, invalid beans and HTTP errors all reach onFailure with a
 * message.
 */
package com.raldazo.jnlibs.bl;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.logger.Logger;
import com.raldazo.jnlibs.bean.JnBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交数据的基类
 */
public class JnUploadBl<T extends JnBean> extends JnBl
{
	public JnUploadBl(Context context)
	{
		super(context);
	}

	/**
	 * 上传单张图片
	 */
	public void uploadPhoto(String url, String path, Class<T> cls, final UploadCallBack<T> callBack)
	{
		// Wraps the single path in a one-item list, so it reuses the field naming and the no-path
		// check of uploadPhotos.
		List<UploadInfo> infos = new ArrayList<UploadInfo>();
		UploadInfo info = new UploadInfo();
		info.setPath(path);
		infos.add(info);
		uploadPhotos(url, infos, cls, callBack);
	}
	
	/**
	 * 上传图片<br>
	 * 只上传一张图片，并指定文件上传的字段名字，适用于某些特殊的接口
	 */
	public void uploadOnePhoto(String url, String path, String photo, Class<T> cls,final UploadCallBack<T> callBack)
	{
		uploadOnePhoto(url, new File(path), photo, cls, callBack);
	}
	
	/**
	 * 上传图片<br>
	 * 只上传一张图片，并指定文件上传的字段名字，适用于某些特殊的接口
	 */
	public void uploadOnePhoto(String url, File photo, String photoKey, Class<T> cls, final UploadCallBack<T> callBack)
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter(photoKey, photo);
		upload(url, params, cls, callBack);
	}
	
	/**
	 * 上传图片<br>
	 * 只上传一张图片，并指定文件上传的字段名字，适用于某些特殊的接口<br>
	 * 上传的图片会自动添加水印
	 */
	public void uploadOnePhotoWater(String url, File photo, String photoKey, Class<T> cls, final UploadCallBack<T> callBack)
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter(photoKey, photo);
		// ifWatermark=1 goes into the query string, while the file stays in the multipart body.
		params.addQueryStringParameter("ifWatermark","1");
		upload(url, params, cls, callBack);
	}
	
	/**
	 * 上传图片
	 */
	public void uploadPhotos(String url, List<UploadInfo> list, Class<T> cls, final UploadCallBack<T> callBack)
	{
		RequestParams params = new RequestParams();
		int cnt = 0;
		for(int i = 0;i < list.size(); i++)
		{
			UploadInfo info = list.get(i);
			if(info.getPath() != null)
			{
				// Field names follow the list position, so skipped entries leave gaps: the paths
				// {a, null, b} are sent as the fields file0 and file2.
				params.addBodyParameter("file" + i, new File(info.getPath()));
				cnt++;
			}
		}
		// If no entry has a path, including an empty list, the callback fails at once and no
		// request is sent.
		if(cnt == 0)
		{
			callBack.onFailure("未指定上传图片");
			return;
		}
		upload(url, params, cls, callBack);
	}
	
	private void upload(String url, RequestParams params, final Class<T> cls, final UploadCallBack<T> callBack)
	{
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
		{
			@Override
			public void onStart()
			{
				callBack.onStart();
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{
				callBack.onLoading(total,current,isUploading);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> result)
			{
				Logger.d(result.result);
				T bean;
				try
				{
					// A RuntimeException from Gson is caught here, and a null result is handled
					// the same way as a failed parse below.
					bean = gson.fromJson(result.result, cls);
				}
				catch(RuntimeException e)
				{
					bean = null;
				}
				if(bean == null)
				{
					callBack.onFailure("解析失败");
					return;
				}
				// An invalid bean reports its own getDesc() text as the failure message.
				if(bean.valid())
				{
					callBack.onSuccess(bean);
				}
				else
				{
					callBack.onFailure(bean.getDesc());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				// The code and the message are joined with a colon, so code 404 with message Not
				// Found gives 404:Not Found.
				callBack.onFailure(error.getExceptionCode() + ":" + msg);
			}
		});
	}
	
	/**
	 * Carries one file path for uploadPhotos; an entry with a null path is skipped.
	 */
	public class UploadInfo
	{
		private String path;

		public String getPath()
		{
			return path;
		}

		public void setPath(String path)
		{
			this.path = path;
		}
	}
	
	/**
	 * 上传图片后会返回数据的接口定义
	 *
	 * @param <T>返回的数据
	 */
	public interface UploadCallBack<T extends JnBean>
	{
		/**
		 * 即将开始上传
		 */
		public void onStart();
		
		/**
		 * 上传图片时会即时调用此方法提示上传进度
		 * 
		 * @param total
		 *            总文件大小
		 * @param current
		 *            当前文件上传的大小
		 * @param isUploading
		 *            true:上传图片 false:下载图片
		 */
		public void onLoading(long total, long current, boolean isUploading);
		
		/**
		 * 上传成功
		 * 
		 * @param bean
		 */
		public void onSuccess(T bean);
		
		/**
		 * 上传失败
		 * 
		 * @param msg
		 *            错误信息
		 */
		public void onFailure(String msg);
	}
}
