<?xml version="1.0" encoding="UTF-8"?>
<!-- The data source of ${Tname}'s list. -->
<datasources>
	<ds name="DS_${Tname}" type="url" note="${Tname}"><url>/query.action?_file=generate/${Tname}/Q_${Tname}.xml&amp;_id=Q_${Tname}_LIST</url></ds>
</datasources>
