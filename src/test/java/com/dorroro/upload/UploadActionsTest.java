package com.dorroro.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorroro.db.DbHelper;
import com.dorroro.db.ValueExtractor;
import com.dorroro.login.WebApp;
import com.dorroro.upload2.UploadManager;
import com.dorroro.web2.PathConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Excel import (ImportAction), a notice with two files (NoticePublishAction) and their downloads (DownloadAction), over HTTP. */
public class UploadActionsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
		WebApp.loadSql("services.sql");
	}

	private final WebApp browser = new WebApp();

	@Before
	public void logIn() throws Exception {
		assertTrue(browser.post("/login_login.action", "loginName", "admin", "password", "123456", "terminal", "APP").contains("\"code\":0"));
	}

	/** The other web tests count the users online. */
	@After
	public void logOut() throws Exception {
		browser.get("/login_logout.action");
	}

	/** The rows of a query, columns separated by spaces, rows by semicolons. */
	private static String rows(String sql, Object... params) throws Exception {
		return (String) DbHelper.query(sql, params, (ValueExtractor) rs -> {
			StringBuilder out = new StringBuilder();
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					out.append(i == 1 ? (out.length() == 0 ? "" : ";") : " ").append(rs.getString(i));
				}
			}
			return out.toString();
		});
	}

	private File file(String name, String text) throws Exception {
		File file = tmp.newFile(name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	@Test
	public void importsAnExcelFileIntoItsTableAndRefusesAnUnknownType() throws Exception {
		DbHelper.update("drop table if exists T_GOODS");
		DbHelper.update("create table T_GOODS (CODE varchar(20), NAME varchar(40), PRICE decimal(10,2), SINCE date)");
		File imports = new File(PathConfig.getRootPath(), "WEB-INF/imports");
		imports.mkdirs();
		Files.write(new File(imports, "goods.xml").toPath(), ("<mappings><mapping id=\"GOODS\" name=\"goods\" type=\"insert\">"
				+ "<col srcfield=\"code\" disttable=\"T_GOODS\" distfield=\"CODE\" isnull=\"false\"/>"
				+ "<col srcfield=\"name\" disttable=\"T_GOODS\" distfield=\"NAME\"/>"
				+ "<col srcfield=\"price\" disttable=\"T_GOODS\" distfield=\"PRICE\" checker=\"double\"/>"
				+ "<col srcfield=\"since\" disttable=\"T_GOODS\" distfield=\"SINCE\"/></mapping></mappings>").getBytes("UTF-8"));
		XSSFWorkbook wb = new XSSFWorkbook();
		Sheet sheet = wb.createSheet("goods");
		Object[][] cells = { { "code", "name", "price", "since" }, { "G-01", "Tea", 12.5, "2026-01-05" },
				{ "G-02", "Rice", 3.2, "2026-02-10" }, { "G-03", "Salt", 1.75, "2026-03-15" } };
		for (int r = 0; r < cells.length; r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < cells[r].length; c++) {
				if (cells[r][c] instanceof Double) {
					row.createCell(c).setCellValue((Double) cells[r][c]);
				} else {
					row.createCell(c).setCellValue((String) cells[r][c]);
				}
			}
		}
		File xlsx = tmp.newFile("goods.xlsx");
		try (FileOutputStream out = new FileOutputStream(xlsx)) {
			wb.write(out);
		}
		String body = browser.postFiles("/import_importFile.action", "uploadFiles", xlsx, "uploadFileNames", "goods.xlsx",
				"fileBaseName", "goods", "sheetTitle", "GOODS");
		assertTrue(body, body.contains("\"code\":0"));
		assertEquals("G-01 Tea 12.50 2026-01-05;G-02 Rice 3.20 2026-02-10;G-03 Salt 1.75 2026-03-15",
				rows("select CODE, NAME, PRICE, to_char(SINCE, 'yyyy-mm-dd') from T_GOODS order by CODE"));
		// the import record, confirmed, of the saved upload
		assertEquals("goods insert 1 goods.xlsx", rows("select r.MAPPING_NAME, r.MAPPING_TYPE, r.STATUS, f.name from SYS_CM_IMPORT_RECORD r, "
				+ "CORE_B_UPLOAD_FILE f where f.id = r.FILE_ID"));

		body = browser.postFiles("/import_importFile.action", "uploadFiles", file("goods.csv", "code,name\nG-04,Oil\n"),
				"uploadFileNames", "goods.csv", "fileBaseName", "goods", "sheetTitle", "GOODS");
		assertTrue(body, body.contains("没有合适的文件迭代器 [csv]"));
		assertEquals("3", rows("select count(*) from T_GOODS"));
	}

	@Test
	public void publishesANoticeWithTwoFilesListsItAndLogsTheirDownloads() throws Exception {
		File text = file("a.txt", "notice attachment");
		File image = new File("src/main/res/drawable-xhdpi/baitiao_band.png");
		String body = browser.postFiles("/notice_saveNotice.action", "files", text, "files", image, "fileNames", "a.txt",
				"fileNames", "band.png", "refObject", "notice", "title", "Maintenance", "endDate", "2026-12-31",
				"content", "Down on Sunday", "typeId", "1", "urgenceId", "2");
		assertTrue(body, body.contains("\"code\":0"));

		String list = browser.get("/query.action?_file=service/notice/Q_NOTICE.xml&_id=Q_NOTICE_LIST");
		Matcher notice = Pattern.compile("\\{[^{}]*\"title\":\"Maintenance\"[^{}]*\\}").matcher(list);
		assertTrue(list, notice.find() && notice.group().contains("\"publisher\":\"管理员\""));
		String noticeId = value(notice.group(), "id");
		String files = browser.get("/query.action?_file=service/notice/Q_NOTICE.xml&_id=Q_NOTICE_FILES&noticeId=" + noticeId);
		File[] sent = { text, image };
		String[] names = { "a.txt", "band.png" };
		for (int i = 0; i < 2; i++) {
			Matcher entry = Pattern.compile("\\{[^{}]*\"name\":\"" + names[i] + "\"[^{}]*\\}").matcher(files);
			assertTrue(files, entry.find());
			String id = value(entry.group(), "id");
			assertArrayEquals(Files.readAllBytes(sent[i].toPath()), browser.bytes("/download_download.action?id=" + id));
			// log type 1 is the save, 2 the download
			assertEquals("1;2", rows("select LOG_TYPE_ID from CORE_B_UPLOAD_FILE_LOG where UPLOAD_FILE_ID = ? order by LOG_ID", Long.valueOf(id)));
		}
	}

	@Test
	public void aSaveThatFailsIsThrownAndLeavesNoFile() throws Exception {
		try {
			UploadManager.saveFiles(new File[] { new File(tmp.getRoot(), "gone.txt") }, new String[] { "gone.txt" }, null, "failed", 0L);
			fail("a missing file was saved");
		} catch (FileNotFoundException e) {
		}
		assertEquals(0, new File("target/uploadfile/failed").list().length);
	}

	private static String value(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\":(\\d+)").matcher(json);
		assertTrue(json, m.find());
		return m.group(1);
	}
}
