/*
 * Struts action that imports an uploaded spreadsheet-style file and serves back a text report of
 * its errors. importFile saves the uploads through UploadManager, then imports the first one with
 * the mapping file fileBaseName + ".xml". If the import fails, buildErrorFile writes the result's
 * messages under the upload directory's errorExport folder, and the file's name is returned to the
 * client. downloadErrorFile later resolves that name against the same directory and opens it as
 * errorStream. The setters and getters carry values in and out of the action.
 */
package com.dorroro.upload;

import com.dorroro.config6.ConfigLoader;
import com.dorroro.config6.MappingConfig;
import com.dorroro.db.ParamUtils;
import com.dorroro.fileimport.FileImporter;
import com.dorroro.fileimport.ImportResult;
import com.dorroro.upload2.UploadManager;
import com.dorroro.web2.FrameworkConfig;
import com.dorroro.web3.ActionResult;
import com.dorroro.web3.BaseAction;
import com.dorroro.web3.ResultStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.struts2.ServletActionContext;

public class ImportAction extends BaseAction {

	/**
	 * Used only by getMappingInfo, together with mappingType, to select the MappingConfig to load.
	 */
	private String mappingName;

	private String mappingType;

	/**
	 * Base of the mapping file name; importFile appends ".xml" before passing it to FileImporter.
	 */
	private String fileBaseName;

	private String sheetTitle;

	/**
	 * Name of the error report to download; downloadErrorFile keeps only its last path element.
	 */
	private String errorFileName;

	/**
	 * Opened by downloadErrorFile on the error report and handed out through getErrorStream; it is
	 * not closed in this class.
	 */
	private InputStream errorStream;

	/**
	 * Parallel to uploadFileNames; importFile saves every entry but imports only index 0 of each
	 * array.
	 */
	private File[] uploadFiles;

	private String[] uploadFileNames;

	private String[] exportFields;

	/**
	 * Joins the import messages one per line and writes them to <upload
	 * dir>/errorExport/<timestamp>error.txt. It returns only the bare file name, which
	 * downloadErrorFile must resolve with the same directory logic.
	 */
	private String buildErrorFile(ImportResult importResult) {
		String overdue = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddkkmmss");
		// The timestamp is 14 digits, and kk gives hours 1 to 24. Two reports built in the same
		// second get the same name, and because the writer appends, their messages end up in one
		// file.
		String orginalName = simpleDateFormat.format(new Date().getTime());
		String fileName = orginalName + "error.txt";
		for (Object errMessage : importResult.getMessages()) {
			overdue += errMessage + "\n";
		}
		String dirPath = "";
		try {
			FrameworkConfig config = FrameworkConfig.getInstance();
			// With no configured value the relative folder "uploadfile" is used. A relative path
			// is resolved against the process working directory, not the web application.
			dirPath = config.getParamOrDefault("upload-package", "uploadfile");
			// a configured path starting with "/" is resolved inside the web application
			if (dirPath != null && dirPath.indexOf("/") == 0) {
				String templateUpload = "/"
						+ config.getParamOrDefault("upload-package", "uploadfile");
				dirPath = ServletActionContext.getServletContext().getRealPath(
						templateUpload);
			}
		} catch (Exception e) {
			// Reached if the configuration or the servlet path lookup throws; the report then goes
			// under the web application's /uploadFile folder.
			dirPath = ServletActionContext.getServletContext().getRealPath(
					"/uploadFile");
		} finally {
			// This runs in finally, so after either branch the upload folder and its errorExport
			// subfolder are created if missing, parents included.
			File uploadFileDir = new File(dirPath);
			if (!uploadFileDir.exists()) {
				uploadFileDir.mkdirs();
			}
			File errExportFileDir = new File(dirPath + "/errorExport/");
			if (!errExportFileDir.exists()) {
				errExportFileDir.mkdirs();
			}

			String path = dirPath + "/errorExport/" + fileName;
			File file = new File(path);
			// Opened in append mode. An IOException is rethrown unchecked, so importFile fails
			// instead of returning a name for a file that was not written.
			try (FileWriter fileWriter = new FileWriter(file, true)) {
				fileWriter.write(overdue);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		return fileName;
	}

	@Override
	protected Object doExecute() throws Exception {
		// Returns nothing; this action's work is done by importFile and downloadErrorFile.
		return null;
	}

	/**
	 * Confirms the import with FileImporter by its id; importFile calls this only when the status
	 * is not -1.
	 */
	public void deleteImportFile(ImportResult importResult) throws Exception {
		FileImporter.confirmImport(importResult.getImportId());
	}

	public void setErrorStream(InputStream errorStream) {
		this.errorStream = errorStream;
	}

	public void setFileBaseName(String fileBaseName) {
		this.fileBaseName = fileBaseName;
	}

	public void setUploadFiles(File[] uploadFiles) {
		this.uploadFiles = uploadFiles;
	}

	public void setUploadFileNames(String[] uploadFileNames) {
		this.uploadFileNames = uploadFileNames;
	}

	/**
	 * Always reports status 0 with empty data; importResult is not read.
	 */
	public ActionResult buildSuccessResult(ImportResult importResult)
			throws Exception {
		return new ActionResult(new ResultStatus(0, "sucess"), "");
	}

	public String getFileBaseName() {
		return fileBaseName;
	}

	public void setExportFields(String[] exportFields) {
		this.exportFields = exportFields;
	}

	public String getSheetTitle() {
		return sheetTitle;
	}

	/**
	 * Needs at least one upload and name, and at least one saved id, or index 0 throws. Both
	 * outcomes report status 0, so the caller tells them apart by the data. A status of -1 yields
	 * the report name, such as "…error.txt"; any other status yields "" after the import is
	 * confirmed.
	 */
	public ActionResult importFile() throws Exception {
		List<Long> fileIds = UploadManager.saveFiles(getUploadFiles(),
				getUploadFileNames(), exportFields, "temp", 0L);
		ImportResult importResult = FileImporter.importFileByName(-1L, fileBaseName + ".xml",
				getSheetTitle(),getUploadFileNames()[0], fileIds.get(0), getUploadFiles()[0],
				ParamUtils.toMap(new String[0], new Object[0]));
		if (importResult.getStatus() == -1) {
			return new ActionResult(new ResultStatus(0, "success"),
					buildErrorFile(importResult));
		}
		this.deleteImportFile(importResult);
		return this.buildSuccessResult(importResult);
	}

	/**
	 * Rebuilds the upload directory exactly as buildErrorFile does, so the two must change
	 * together. A missing file makes FileInputStream throw FileNotFoundException. On success it
	 * returns the result name "error", with the stream ready in errorStream.
	 */
	public String downloadErrorFile() throws Exception {
		String dirPath = "";
		String path;
		try {
			FrameworkConfig config = FrameworkConfig.getInstance();
			dirPath = config.getParamOrDefault("upload-package", "uploadfile");
			// a configured path starting with "/" is resolved inside the web application
			if (dirPath != null && dirPath.indexOf("/") == 0) {
				String templateUpload = "/"
						+ config.getParamOrDefault("upload-package", "uploadfile");
				dirPath = ServletActionContext.getServletContext().getRealPath(
						templateUpload);
			}
		} catch (Exception e) {
			dirPath = ServletActionContext.getServletContext().getRealPath(
					"/uploadFile");
		} finally {
			// keep only the file name so the request cannot leave the error folder
			String fileName = errorFileName == null ? null : new File(errorFileName).getName();
			path = dirPath + "/errorExport/" + fileName;
		}
		setErrorStream(new FileInputStream(path));
		return "error";
	}

	public void setSheetTitle(String sheetTitle) {
		this.sheetTitle = sheetTitle;
	}

	public String getErrorFileName() {
		return errorFileName;
	}

	public void setErrorFileName(String errorFileName) {
		this.errorFileName = errorFileName;
	}

	public InputStream getErrorStream() {
		return errorStream;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public String getResultName() {
		return "mappingInfo";
	}

	public void setMappingType(String mappingType) {
		this.mappingType = mappingType;
	}

	/**
	 * Requires mappingType and mappingName to be set first; each call loads through ConfigLoader
	 * again.
	 */
	public MappingConfig getMappingInfo() throws Exception {
		return ConfigLoader.getInstance().load(mappingType, mappingName);
	}

	public String[] getUploadFileNames() {
		return uploadFileNames;
	}

	public File[] getUploadFiles() {
		return uploadFiles;
	}

	public String[] getExportFields() {
		return exportFields;
	}

}
